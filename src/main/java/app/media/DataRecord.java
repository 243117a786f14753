/*
 * Holds descriptive text for one content item: title, subtitle, genre, rating, director, cast,
 * studio, release date and duration. Each field starts as null and is reached through a plain
 * getter and setter, and the record can be serialized under a fixed serialVersionUID or copied
 * with clone.
 */
package app.media;

import java.io.Serializable;

/**
 * コンテンツ固有のデータを保持するクラスです。
 *
 */
public class DataRecord implements Serializable, Cloneable {
    /**
     * Serial Version UID
     */
    private static final long serialVersionUID = 1L;
    private String title = null;

    public String getRating() {
        return rating;
    }

    public String getCast() {
        return cast;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Object.clone makes a shallow copy of all fields. Since every field is an immutable String,
     * setting a field on the copy never changes the original. The class implements Cloneable, so
     * the declared CloneNotSupportedException does not arise here.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getTitle() {
        return title;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getDirector() {
        return director;
    }

    public String getStudio() {
        return studio;
    }

    public String getGenre() {
        return genre;
    }

    public String getDuration() {
        return duration;
    }

    private String subtitle = null;
    private String genre = null;
    private String rating = null;
    private String director = null;
    private String cast = null;
    private String studio = null;
    private String releaseDate = null;
    private String duration = null;

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setCast(String cast) {
        this.cast = cast;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public void setStudio(String studio) {
        this.studio = studio;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * Writes the same field as setCast, so whichever of the two runs last decides what getCast
     * returns.
     */
    public void setCastMembers(String castMembers) {
        this.cast = castMembers;
    }


}
