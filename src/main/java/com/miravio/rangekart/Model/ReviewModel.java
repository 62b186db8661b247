package com.miravio.rangekart.Model;

/**
 * Holds one review: the user name, the ratting value and the comment, all kept as given strings
 * and read only through getters.
 */
public class ReviewModel {
    String user_name,ratting,comment;

    public ReviewModel(String user_name, String ratting, String comment) {
        this.user_name = user_name;
        this.ratting = ratting;
        this.comment = comment;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getRatting() {
        return ratting;
    }

    public String getComment() {
        return comment;
    }
}
