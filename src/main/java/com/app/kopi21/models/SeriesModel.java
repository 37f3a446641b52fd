/*
 * Holds one series entry as strings that the constructor sets once; afterwards only player_url can
 * change, through its setter. It implements Serializable, so an instance can be carried in a
 * Bundle or an Intent extra.
 */
package com.app.kopi21.models;

import java.io.Serializable;

public class SeriesModel implements Serializable {


    private String id;
    private String title;
    private String poster;
    private String genre;
    private String summary;
    private String status;
    private String total_episode;
    private String sub;

    private String player_url;

    public SeriesModel(String id, String title, String poster, String genre, String summary, String status, String total_episode, String sub, String player_url) {
        this.id = id;
        this.title = title;
        this.poster = poster;
        this.genre = genre;
        this.summary = summary;
        this.status = status;
        this.total_episode = total_episode;
        this.sub = sub;
        this.player_url = player_url;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPoster() {
        return poster;
    }

    public String getGenre() {
        return genre;
    }

    public String getSummary() {
        return summary;
    }

    public String getStatus() {
        return status;
    }

    public String getTotal_episode() {
        return total_episode;
    }

    public String getSub() {
        return sub;
    }

    public String getPlayer_url() {
        return player_url;
    }

    /**
     * Hashes on title alone to agree with equals, so two entries with the same title fall into one
     * HashSet element. Title must not be null, or hashCode and equals throw NullPointerException.
     */
    @Override
    public int hashCode() {
        return title.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Requires an exact class match rather than instanceof, so a subclass instance never
        // equals a SeriesModel, even with the same title.
        if (obj == null || SeriesModel.class != obj.getClass()) return false;
        SeriesModel series = (SeriesModel) obj;
        return title.equals(series.getTitle());
    }

    public void setPlayer_url(String player_url) {
        this.player_url = player_url;
    }
}
