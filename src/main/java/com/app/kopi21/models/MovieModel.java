/*
 * Holds one movie's details for the screens as a Serializable value, which lets it travel in an
 * Intent extra, as PreviewTest shows by reading it back with getSerializableExtra("movie"). The
 * constructor takes all nineteen answer fields in order but stores only nine of them. The getters
 * return the stored values unchanged, and equality and hashing go by title alone.
 */
package com.app.kopi21.models;

import java.io.Serializable;

/**
 * Built from the 19 strings of an imdb/{id} answer, in that answer's order; only the fields the
 * screens show are kept, all as Strings, so the object stays Serializable without extra work.
 */
public class MovieModel implements Serializable {


    private String title;
    private String year;
    private String runtime;
    private String genre;
    private String plot;
    private String country;
    private String poster;
    private String imdbRate;
    private String playerUri;

    /**
     * Arguments are positional strings, so a caller that shifts one field puts every later value
     * in the wrong slot. rated, released, director, writer, actors, language, awards, imdbVotes,
     * imdbId and production are accepted and dropped.
     */
    public MovieModel(String title, String year, String rated, String released, String runtime, String genre, String director, String writer, String actors, String plot, String language, String country, String awards, String poster, String imdbRate, String imdbVotes, String imdbId, String production, String playerUri) {
        this.title = title;
        this.year = year;
        this.runtime = runtime;
        this.genre = genre;
        this.plot = plot;
        this.country = country;
        this.poster = poster;
        this.imdbRate = imdbRate;
        this.playerUri = playerUri;
    }

    public String getTitle() {
        return title;
    }

    public String getYear() {
        return year;
    }

    public String getRuntime() {
        return runtime;
    }

    public String getGenre() {
        return genre;
    }

    public String getPlot() {
        return plot;
    }

    public String getCountry() {
        return country;
    }

    public String getPoster() {
        return poster;
    }

    public String getImdbRate() {
        return imdbRate;
    }

    public String getPlayerUri() {
        return playerUri;
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, so two movies with the same title
        // land in the same bucket. A null title throws here and in equals.
        return title.hashCode();
    }

    /**
     * Equality depends on title alone, with an exact class match, as for SeriesModel.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || MovieModel.class != obj.getClass()) return false;
        MovieModel movie = (MovieModel) obj;
        return title.equals(movie.getTitle());
    }
}
