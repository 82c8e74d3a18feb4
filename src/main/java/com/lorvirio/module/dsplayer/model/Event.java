/*
 * Plain data for one scheduled item as parsed from a playlist: its timestamp, type and id, a
 * thumbnail URL and the decoded thumbnail bytes, an optional animation, a media URL with start and
 * end offsets, and a playback speed. Values are set after construction through setters, and only
 * eventTs appears in toString.
 */
package com.lorvirio.module.dsplayer.model;

public class Event {
    private Long eventTs;
    private String thumbUrl;
    /**
     * Filled by decoding thumbUrl; it is stored and returned without copying, so every holder
     * shares the same array.
     */
    private byte[] thumbnail;
    private AnimationHolder animation;
    private String id;
    private String mediaUrl;
    private String type;
    private Integer mediaStartTs;
    private Integer mediaEndTs;
    /**
     * A primitive, so it reads 0 until setSpeed is called; the parser never sets it.
     */
    private float speed;

    @SuppressWarnings("CopyConstructorMissesField")
    public Event copy() {
        Event event = new Event();
        event.setMediaUrl(this.mediaUrl);
        event.setAnimation(this.animation);
        event.setThumbnail(this.thumbnail);
        event.setEventTs(this.eventTs);
        event.setMediaEndTs(this.mediaEndTs);
        event.setMediaStartTs(this.mediaStartTs);
        event.setThumbUrl(this.thumbUrl);
        event.setType(this.type);
        return event;
    }

    public String getId() {
        return id;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setAnimation(AnimationHolder animation) {
        this.animation = animation;
    }

    public void setMediaStartTs(Integer mediaStartTs) {
        this.mediaStartTs = mediaStartTs;
    }

    public void setEventTs(Long eventTs) {
        this.eventTs = eventTs;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setThumbnail(byte[] thumbnail) {
        this.thumbnail = thumbnail;
    }

    public float getSpeed() {
        return speed;
    }

    public void setMediaEndTs(Integer mediaEndTs) {
        this.mediaEndTs = mediaEndTs;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public byte[] getThumbnail() {
        return thumbnail;
    }

    public String getType() {
        return type;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public Long getEventTs() {
        return eventTs;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public AnimationHolder getAnimation() {
        return animation;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public Integer getMediaStartTs() {
        return mediaStartTs;
    }

    public Integer getMediaEndTs() {
        return mediaEndTs;
    }

    @Override
    public String toString() {
        return "DSEvent{" +
                "eventTs=" + eventTs +
                '}';
    }
}
