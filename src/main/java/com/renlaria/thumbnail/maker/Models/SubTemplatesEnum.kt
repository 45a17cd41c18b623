package com.renlaria.thumbnail.maker.Models

/** What a template grid slot holds. */
enum class SubTemplatesEnum { TEMPLATES, ADS }
