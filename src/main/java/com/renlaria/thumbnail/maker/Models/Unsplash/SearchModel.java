package com.renlaria.thumbnail.maker.Models.Unsplash;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of an Unsplash API search: the photos that match the query.
 */
public class SearchModel {

    @SerializedName("results")
    @Expose
    public List<ImageModel> results;
}
