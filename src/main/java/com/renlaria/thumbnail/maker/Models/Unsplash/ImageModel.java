/*
 * Maps one photo object of Unsplash API JSON onto nested Urls and User classes, reading only the
 * id, two image URLs and the author's name and username; the getters return the fields as they
 * are.
 */
package com.renlaria.thumbnail.maker.Models.Unsplash;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One photo of the Unsplash API: its image URLs and its author.
 */
public class ImageModel {

    @SerializedName("id")
    @Expose
    public String id;
    /**
     * When the JSON lacks a urls or user key, Gson keeps these initial empty objects, whose
     * strings are then null.
     */
    @SerializedName("urls")
    @Expose
    public Urls urls = new Urls();
    @SerializedName("user")
    @Expose
    public User user = new User();

    public Urls getUrls() {
        return urls;
    }

    public User getUser() {
        return user;
    }

    public static class Urls {
        @SerializedName("small")
        @Expose
        public String small;
        @SerializedName("regular")
        @Expose
        public String regular;

        public String getSmall() {
            return small;
        }

        public String getRegular() {
            return regular;
        }
    }

    public static class User {
        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("username")
        @Expose
        public String username;

        public String getName() {
            return name;
        }

        public String getUsername() {
            return username;
        }
    }
}
