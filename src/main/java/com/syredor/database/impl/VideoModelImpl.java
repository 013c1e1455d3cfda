/*
 * Immutable value holding one row of the video table. The constructor rejects nulls in the three
 * NOT NULL columns and accepts them elsewhere, equals compares field by field against any Video
 * through its getters, and hashCode mixes the same fields so equal instances hash alike; toString
 * labels each value with its column name.
 */
package com.syredor.database.impl;

import java.util.Calendar;

final class VideoModelImpl
    extends Video
{
    /**
     * Value of the _id primary key.
     */
    private final long rowId;
    private final String ytId;
    private final String npToken;
    private final String title;
    private final String channelId;
    private final String channelTitle;
    private final String image;
    private final String duration;
    private final String views;
    private final java.util.Calendar addedOn;
    /**
     * Null only when the column holds NULL; the mapper turns 1 into true and any other number into
     * false.
     */
    private final Boolean isFavorite;
    private final Boolean isSearch;

    VideoModelImpl (long rowId,
                    String ytId,
                    String npToken,
                    String title,
                    String channelId,
                    String channelTitle,
                    String image,
                    String duration,
                    String views,
                    java.util.Calendar addedOn,
                    Boolean isFavorite,
                    Boolean isSearch)
    {
        super();
        this.rowId = rowId;
        // yt_id, np_token and added_on mirror NOT NULL columns, so a null is rejected at once with
        // a NullPointerException naming the column, before any field depends on it.
        if (ytId == null) {
            throw new NullPointerException("Null yt_id");
        }

        this.ytId = ytId;
        if (npToken == null) {
            throw new NullPointerException("Null np_token");
        }

        this.npToken = npToken;
        // The remaining strings and both flags may be null, matching the nullable columns.
        this.title = title;
        this.channelId = channelId;
        this.channelTitle = channelTitle;
        this.image = image;
        this.duration = duration;
        this.views = views;
        if (addedOn == null) {
            throw new NullPointerException("Null added_on");
        }

        this.addedOn = addedOn;
        this.isFavorite = isFavorite;
        this.isSearch = isSearch;
    }

    @android.support.annotation.NonNull
    @Override
    public long getRowId () {
        return this.rowId;
    }

    @android.support.annotation.NonNull
    @Override
    public String getYtId () {
        return this.ytId;
    }

    @android.support.annotation.NonNull
    @Override
    public String getNpToken () {
        return this.npToken;
    }

    @android.support.annotation.Nullable
    @Override
    public String getTitle () {
        return this.title;
    }

    @android.support.annotation.Nullable
    @Override
    public String getChannelId () {
        return this.channelId;
    }

    @android.support.annotation.Nullable
    @Override
    public String getChannelTitle () {
        return this.channelTitle;
    }

    @android.support.annotation.Nullable
    @Override
    public String getImage () {
        return this.image;
    }

    @android.support.annotation.Nullable
    @Override
    public String getDuration () {
        return this.duration;
    }

    @android.support.annotation.Nullable
    @Override
    public String getViews () {
        return this.views;
    }

    @android.support.annotation.NonNull
    @Override
    public java.util.Calendar getAddedOn () {
        return this.addedOn;
    }

    @android.support.annotation.Nullable
    @Override
    public Boolean getIsFavorite () {
        // May return null, so callers that unbox it, such as in a condition, throw on a NULL
        // column.
        return this.isFavorite;
    }

    @android.support.annotation.Nullable
    @Override
    public Boolean getIsSearch () {
        return this.isSearch;
    }

    @Override
    public String toString () {
        // Labels use the table's column names rather than the field names.
        return "VideoModelImpl{" + "_id="
               + this.rowId
               + ", "
               + "yt_id="
               + this.ytId
               + ", "
               + "np_token="
               + this.npToken
               + ", "
               + "title="
               + this.title
               + ", "
               + "channel_id="
               + this.channelId
               + ", "
               + "channel_title="
               + this.channelTitle
               + ", "
               + "image="
               + this.image
               + ", "
               + "duration="
               + this.duration
               + ", "
               + "views="
               + this.views
               + ", "
               + "added_on="
               + this.addedOn
               + ", "
               + "is_favorite="
               + this.isFavorite
               + ", "
               + "is_search="
               + this.isSearch
               + "}";
    }

    @Override
    public boolean equals (Object o) {
        if (o == this) {
            return true;
        }

        // Accepts any Video, not only this class, by comparing through getters, so a different
        // Video subclass with equal values is equal too.
        if (o instanceof Video) {
            Video that = (Video) o;
            // Nullable fields use the null-check-then-equals pattern; the three NOT NULL fields
            // call equals directly since the constructor forbids null there. Calendar.equals also
            // compares settings such as time zone, not just the instant.
            return this.rowId == that.getRowId()
                   && this.ytId.equals(that.getYtId())
                   && this.npToken.equals(that.getNpToken())
                   && (this.title == null ? that.getTitle() == null : this.title.equals(that.getTitle()))
                   && (this.channelId == null ? that.getChannelId() == null : this.channelId.equals(that.getChannelId()))
                   && (this.channelTitle == null ? that.getChannelTitle() == null : this.channelTitle.equals(that.getChannelTitle()))
                   && (this.image == null ? that.getImage() == null : this.image.equals(that.getImage()))
                   && (this.duration == null ? that.getDuration() == null : this.duration.equals(that.getDuration()))
                   && (this.views == null ? that.getViews() == null : this.views.equals(that.getViews()))
                   && this.addedOn.equals(that.getAddedOn())
                   && (this.isFavorite == null ? that.getIsFavorite() == null : this.isFavorite.equals(that.getIsFavorite()))
                   && (this.isSearch == null ? that.getIsSearch() == null : this.isSearch.equals(that.getIsSearch()));
        }
        // Anything not a Video, null included, is unequal.
        return false;
    }

    @Override
    public int hashCode () {
        // Each step multiplies by 1000003 and xors in the next field, with int overflow wrapping;
        // the fields and their order match equals.
        int h = 1;
        h *= 1000003;
        // Folds the 64-bit id into 32 bits; the compound xor narrows the long to int. For rowId 5
        // the high half is 0, giving 5, and h becomes 1000003 ^ 5 = 1000006.
        h ^= (this.rowId >>> 32) ^ this.rowId;
        h *= 1000003;
        h ^= this.ytId.hashCode();
        h *= 1000003;
        h ^= this.npToken.hashCode();
        h *= 1000003;
        // Null fields contribute 0, as in equals where two nulls match.
        h ^= this.title == null ? 0 : this.title.hashCode();
        h *= 1000003;
        h ^= this.channelId == null ? 0 : this.channelId.hashCode();
        h *= 1000003;
        h ^= this.channelTitle == null ? 0 : this.channelTitle.hashCode();
        h *= 1000003;
        h ^= this.image == null ? 0 : this.image.hashCode();
        h *= 1000003;
        h ^= this.duration == null ? 0 : this.duration.hashCode();
        h *= 1000003;
        h ^= this.views == null ? 0 : this.views.hashCode();
        h *= 1000003;
        h ^= this.addedOn.hashCode();
        h *= 1000003;
        h ^= this.isFavorite == null ? 0 : this.isFavorite.hashCode();
        h *= 1000003;
        h ^= this.isSearch == null ? 0 : this.isSearch.hashCode();
        return h;
    }
}
