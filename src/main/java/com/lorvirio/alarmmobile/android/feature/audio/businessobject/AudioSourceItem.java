/*
 * Holds the state, display text and capability flags of one audio source for a controller device,
 * and carries it between Android components as a Parcelable. Setters fill the fields, and getters
 * and the favorite-item overrides read them back, with the station name and album-art icon serving
 * as display name and image. equals compares every field except mUniqueId, while hashCode mixes
 * only the controller device id, remote source id and name. writeToParcel and the Parcel
 * constructor must handle the fields in one identical order, and writing needs play state,
 * last-updated date and connection type to be non-null.
 */
package com.lorvirio.alarmmobile.android.feature.audio.businessobject;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvirio.alarmmobile.android.bestbuy.R;

import java.util.Date;

public class AudioSourceItem implements Parcelable, AudioSourceFavoriteItem {
    private int mControllerDeviceId;
    private String mRemoteSourceId;
    private String mName;
    private String mType;
    private String mUPnpId;
    private String mIpAddress;
    /**
     * Read by isPlaying and written to the parcel as an int through getValue, so it must be set
     * before the item is parceled.
     */
    private SourcePlayStateEnum mPlayState;
    private boolean mIsConnecting;
    private boolean mIsControllable;
    /**
     * Compared in equals by its millisecond time and written to the parcel as a long, so a null
     * value cannot be parceled.
     */
    private Date mLastUpdatedDate;
    private String mStation;
    private String mDescription;
    private String mContentCreator;
    private String mContentCreatorIcon;
    private String mAlbumArtIcon;
    private String mNameOfSong;
    private String mArtist;
    private String mArtistIcon;
    private boolean mSupportsBackNext;

    /**
     * Parceled as an int through toInt and restored with fromInt, so it must be non-null before
     * writeToParcel runs.
     */
    private ConnectionTypeEnum mConnectionType;
    /**
     * Written first to the parcel but left out of equals and hashCode, so two items that differ
     * only in this id compare equal.
     */
    private String mUniqueId;

    private boolean mCanShowInFeatureScreen;
    private boolean mSupportsPlayMultiple;
    private boolean mCanShowInEditScenes;
    private boolean mSupportsCastingScreen;
    private boolean mSupportsRoomsScreen;

    /**
     * The three display lines are compared in equals and parceled one after another in order 1, 2,
     * 3.
     */
    private String mDisplayTextLine1;
    private String mDisplayTextLine2;
    private String mDisplayTextLine3;

    /**
     * The capability flags below each take part in equals and are parceled as single bytes in the
     * order they are declared.
     */
    private boolean mCanSkip;
    private boolean mCanSkipBack;
    private boolean mCanSeek;
    private boolean mCanPause;
    private boolean mCanStop;
    private boolean mCanRepeat;
    private boolean mCanRepeatOne;
    private boolean mCanCrossFade;
    private boolean mCanShuffle;

    /**
     * Leaves object fields null and primitives at zero or false, so the play state, last-updated
     * date and connection type must be set before writeToParcel is called.
     */
    public AudioSourceItem() {
    }

    @Override
    public String getUniqueId() {
        return mUniqueId;
    }

    public void setUniqueId(String uniqueId) {
        mUniqueId = uniqueId;
    }

    @Override
    public int getControllerDeviceId() {
        return mControllerDeviceId;
    }

    public void setControllerDeviceId(int controllerDeviceId) {
        mControllerDeviceId = controllerDeviceId;
    }

    public String getRemoteSourceId() {
        return mRemoteSourceId;
    }

    public void setRemoteSourceId(String remoteSourceId) {
        mRemoteSourceId = remoteSourceId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setType(String type) {
        mType = type;
    }

    public void setUPnpId(String uPnpId) {
        mUPnpId = uPnpId;
    }

    public void setIpAddress(String ipAddress) {
        mIpAddress = ipAddress;
    }

    public SourcePlayStateEnum getPlayState() {
        return mPlayState;
    }

    public void setPlayState(SourcePlayStateEnum playState) {
        mPlayState = playState;
    }

    public void setIsConnecting(boolean isConnecting) {
        mIsConnecting = isConnecting;
    }

    public boolean isControllable() {
        return mIsControllable;
    }

    public void setIsControllable(boolean isControllable) {
        mIsControllable = isControllable;
    }

    public void setLastUpdatedDate(Date lastUpdatedDate) {
        mLastUpdatedDate = lastUpdatedDate;
    }

    public String getStation() {
        return mStation;
    }

    public void setStation(String stationName) {
        mStation = stationName;
    }

    public void setDescription(String stationDescription) {
        mDescription = stationDescription;
    }

    @Override
    public String getContentCreator() {
        return mContentCreator;
    }

    public void setContentCreator(String contentCreator) {
        mContentCreator = contentCreator;
    }

    public void setContentCreatorIcon(String contentCreatorIcon) {
        mContentCreatorIcon = contentCreatorIcon;
    }

    public String getAlbumArtIcon() {
        return mAlbumArtIcon;
    }

    public void setAlbumArtIcon(String albumArtIcon) {
        mAlbumArtIcon = albumArtIcon;
    }

    public void setNameOfSong(String nameOfSong) {
        mNameOfSong = nameOfSong;
    }

    public void setArtist(String artist) {
        mArtist = artist;
    }

    public void setArtistIcon(String artistIcon) {
        mArtistIcon = artistIcon;
    }

    public boolean supportsBackNextControls() {
        return mSupportsBackNext;
    }

    public void setSupportsBackNextControls(boolean supportsBackNext) {
        mSupportsBackNext = supportsBackNext;
    }

    public ConnectionTypeEnum getConnectionType() {
        return mConnectionType;
    }

    public void setConnectionType(ConnectionTypeEnum connectionType) {
        mConnectionType = connectionType;
    }

    /**
     * True only when the play state is exactly PLAY; a null or any other state gives false.
     */
    public boolean isPlaying() {
        return mPlayState == SourcePlayStateEnum.PLAY;
    }

    public boolean canShowInFeatureScreen() {
        return mCanShowInFeatureScreen;
    }

    public void setCanShowInFeatureScreen(boolean canShowInFeatureScreen) {
        mCanShowInFeatureScreen = canShowInFeatureScreen;
    }

    public boolean supportsPlayMultiple() {
        return mSupportsPlayMultiple;
    }

    public void setSupportsPlayMultiple(boolean supportsPlayMultiple) {
        mSupportsPlayMultiple = supportsPlayMultiple;
    }

    public boolean canShowInEditScenes() {
        return mCanShowInEditScenes;
    }

    public void setCanShowInEditScenes(boolean canShowInEditScenes) {
        mCanShowInEditScenes = canShowInEditScenes;
    }

    public boolean supportsCastingScreen() {
        return mSupportsCastingScreen;
    }

    public void setSupportsCastingScreen(boolean supportsCastingScreen) {
        mSupportsCastingScreen = supportsCastingScreen;
    }

    public boolean supportsRoomsScreen() {
        return mSupportsRoomsScreen;
    }

    public void setSupportsRoomsScreen(boolean supportsRoomsScreen) {
        mSupportsRoomsScreen = supportsRoomsScreen;
    }

    public void setDisplayTextLine1(String displayTextLine1) {
        mDisplayTextLine1 = displayTextLine1;
    }

    public String getDisplayTextLine1() {
        return mDisplayTextLine1;
    }

    public void setDisplayTextLine2(String displayTextLine2) {
        mDisplayTextLine2 = displayTextLine2;
    }

    public String getDisplayTextLine2() {
        return mDisplayTextLine2;
    }

    public void setDisplayTextLine3(String displayTextLine3) {
        mDisplayTextLine3 = displayTextLine3;
    }

    public String getDisplayTextLine3() {
        return mDisplayTextLine3;
    }

    public boolean canSkip() {
        return mCanSkip;
    }

    public void setCanSkip(boolean canSkip) {
        mCanSkip = canSkip;
    }

    public void setCanSeek(boolean canSeek) {
        mCanSeek = canSeek;
    }

    public boolean canSkipBack() {
        return mCanSkipBack;
    }

    public void setCanSkipBack(boolean canSkipBack) {
        mCanSkipBack = canSkipBack;
    }

    public boolean canPause() {
        return mCanPause;
    }

    public void setCanPause(boolean canPause) {
        mCanPause = canPause;
    }

    public boolean canStop() {
        return mCanStop;
    }

    public void setCanStop(boolean canStop) {
        mCanStop = canStop;
    }

    public void setCanRepeat(boolean canRepeat) {
        this.mCanRepeat = canRepeat;
    }

    public void setCanRepeatOne(boolean canRepeatOne) {
        this.mCanRepeatOne = canRepeatOne;
    }

    public void setCanCrossFade(boolean canCrossFade) {
        this.mCanCrossFade = canCrossFade;
    }

    public void setCanShuffle(boolean canShuffle) {
        this.mCanShuffle = canShuffle;
    }

    // Favorite Item Overrides

    @Override
    public String getDisplayName() {
        // The favorite display name is the station, not mName, so an item without a station shows
        // a null name.
        return getStation();
    }

    @Override
    public String getDisplayImageUrl() {
        // The album-art icon doubles as the favorite image URL; when it is absent, callers can
        // fall back to getDefaultImageRes.
        return getAlbumArtIcon();
    }

    @Override
    public int getDefaultImageRes() {
        // A fixed drawable resource, the same for every source item whatever its fields hold.
        return R.drawable.audio_source_thumb;
    }

    // Equals

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means an instance of a subclass never
        // equals a plain AudioSourceItem.
        if (o == null || getClass() != o.getClass()) return false;

        AudioSourceItem that = (AudioSourceItem) o;

        if (mControllerDeviceId != that.mControllerDeviceId) return false;
        if (mIsConnecting != that.mIsConnecting) return false;
        // Each null-safe string check treats two nulls as equal and one null against a value as
        // unequal; for example, null and "Den" differ, while null and null match.
        if (mRemoteSourceId != null ? !mRemoteSourceId.equals(that.mRemoteSourceId) : that.mRemoteSourceId != null)
            return false;
        if (mName != null ? !mName.equals(that.mName) : that.mName != null) return false;
        if (mType != null ? !mType.equals(that.mType) : that.mType != null) return false;
        if (mUPnpId != null ? !mUPnpId.equals(that.mUPnpId) : that.mUPnpId != null) return false;
        if (mIpAddress != null ? !mIpAddress.equals(that.mIpAddress) : that.mIpAddress != null)
            return false;
        // Enum constants are singletons, so comparing them by identity is enough here and also
        // handles null on both sides.
        if (mPlayState != that.mPlayState) return false;
        if (mIsControllable != that.mIsControllable) return false;
        // Date.equals compares millisecond times, so two Date objects built separately for the
        // same instant count as equal.
        if (mLastUpdatedDate != null ? !mLastUpdatedDate.equals(that.mLastUpdatedDate) : that.mLastUpdatedDate != null) {
            return false;
        }
        if (mStation != null ? !mStation.equals(that.mStation) : that.mStation != null)
            return false;
        if (mDescription != null ? !mDescription.equals(that.mDescription) : that.mDescription != null)
            return false;
        if (mContentCreator != null ? !mContentCreator.equals(that.mContentCreator) : that.mContentCreator != null)
            return false;
        if (mContentCreatorIcon != null ? !mContentCreatorIcon.equals(that.mContentCreatorIcon) : that.mContentCreatorIcon != null) {
            return false;
        }
        if (mAlbumArtIcon != null ? !mAlbumArtIcon.equals(that.mAlbumArtIcon) : that.mAlbumArtIcon != null)
            return false;
        if (mSupportsBackNext != that.mSupportsBackNext) return false;
        if (mConnectionType != that.mConnectionType) return false;
        if (mArtist != null ? !mArtist.equals(that.mArtist) : that.mArtist != null) return false;
        if (mArtistIcon != null ? !mArtistIcon.equals(that.mArtistIcon) : that.mArtistIcon != null)
            return false;
        if (mCanShowInFeatureScreen != that.mCanShowInFeatureScreen) return false;
        if (mSupportsPlayMultiple != that.mSupportsPlayMultiple) return false;
        if (mCanShowInEditScenes != that.mCanShowInEditScenes) return false;
        if (mSupportsCastingScreen != that.mSupportsCastingScreen) return false;
        if (mSupportsRoomsScreen != that.mSupportsRoomsScreen) return false;
        if (mDisplayTextLine1 != null ? !mDisplayTextLine1.equals(that.mDisplayTextLine1) : that.mDisplayTextLine1 != null)
            return false;
        if (mDisplayTextLine2 != null ? !mDisplayTextLine2.equals(that.mDisplayTextLine2) : that.mDisplayTextLine2 != null)
            return false;
        if (mDisplayTextLine3 != null ? !mDisplayTextLine3.equals(that.mDisplayTextLine3) : that.mDisplayTextLine3 != null)
            return false;
        if (mCanSkip != that.mCanSkip) return false;
        if (mCanSkipBack != that.mCanSkipBack) return false;
        if (mCanSeek != that.mCanSeek) return false;
        if (mCanPause != that.mCanPause) return false;
        if (mCanStop != that.mCanStop) return false;
        if (mCanRepeat != that.mCanRepeat) return false;
        if (mCanRepeatOne != that.mCanRepeatOne) return false;
        if (mCanCrossFade != that.mCanCrossFade) return false;
        if (mCanShuffle != that.mCanShuffle) return false;
        // The song name check comes last and directly gives the result once every earlier field
        // has matched.
        return mNameOfSong != null ? mNameOfSong.equals(that.mNameOfSong) : that.mNameOfSong == null;

    }

    @Override
    public int hashCode() {
        // Uses only fields that equals also compares, so equal items always hash alike.
        int result = mControllerDeviceId;
        // Mixes the fields by multiplying by 31 and adding; for controller id 3 with both strings
        // null, it gives 31*3+0 = 93, then 31*93+0 = 2883.
        result = 31 * result + (mRemoteSourceId != null ? mRemoteSourceId.hashCode() : 0);
        result = 31 * result + (mName != null ? mName.hashCode() : 0);
        return result;
    }

    // Parcelable Implementation
    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor reads the parcel back by position, so any field added, removed or moved
        // here must change there in the same place.
        dest.writeString(this.mUniqueId);
        dest.writeInt(this.mControllerDeviceId);
        dest.writeString(this.mRemoteSourceId);
        dest.writeString(this.mName);
        dest.writeString(this.mType);
        dest.writeString(this.mUPnpId);
        dest.writeString(this.mIpAddress);
        // Throws if the play state is null, since getValue is called on it directly.
        dest.writeInt(this.mPlayState.getValue());
        // Booleans go out as one byte, 1 or 0, and the constructor maps any nonzero byte back to
        // true.
        dest.writeByte(this.mIsConnecting ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsControllable ? (byte) 1 : (byte) 0);
        // Stores the date as epoch milliseconds, which fails when mLastUpdatedDate is null.
        dest.writeLong(this.mLastUpdatedDate.getTime());
        dest.writeString(this.mStation);
        dest.writeString(this.mDescription);
        dest.writeString(this.mContentCreator);
        dest.writeString(this.mContentCreatorIcon);
        dest.writeString(this.mAlbumArtIcon);
        dest.writeString(this.mNameOfSong);
        dest.writeString(this.mArtist);
        dest.writeString(this.mArtistIcon);
        dest.writeByte(this.mSupportsBackNext ? (byte) 1 : (byte) 0);
        // Throws if the connection type is null; the int is turned back into the enum by fromInt
        // when read.
        dest.writeInt(this.mConnectionType.toInt());
        dest.writeByte(this.mCanShowInFeatureScreen ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mSupportsPlayMultiple ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mCanShowInEditScenes ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mSupportsCastingScreen ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mSupportsRoomsScreen ? (byte) 1 : (byte) 0);
        dest.writeString(this.mDisplayTextLine1);
        dest.writeString(this.mDisplayTextLine2);
        dest.writeString(this.mDisplayTextLine3);
        dest.writeByte(this.mCanSkip ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mCanSkipBack ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mCanSeek ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mCanPause ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mCanStop ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mCanRepeat ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mCanRepeatOne ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mCanCrossFade ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mCanShuffle ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them, since a Parcel holds no field
     * names and a shifted read would fill every later field with the wrong value.
     */
    protected AudioSourceItem(Parcel in) {
        this.mUniqueId = in.readString();
        this.mControllerDeviceId = in.readInt();
        this.mRemoteSourceId = in.readString();
        this.mName = in.readString();
        this.mType = in.readString();
        this.mUPnpId = in.readString();
        this.mIpAddress = in.readString();
        // Rebuilds the enum from the int that writeToParcel took from getValue.
        this.mPlayState = SourcePlayStateEnum.fromInt(in.readInt());
        this.mIsConnecting = in.readByte() != 0;
        this.mIsControllable = in.readByte() != 0;
        // Each unparceled item gets its own Date set to the stored milliseconds, so the result
        // never shares a Date with the sender.
        this.mLastUpdatedDate = new Date();
        this.mLastUpdatedDate.setTime(in.readLong());
        this.mStation = in.readString();
        this.mDescription = in.readString();
        this.mContentCreator = in.readString();
        this.mContentCreatorIcon = in.readString();
        this.mAlbumArtIcon = in.readString();
        this.mNameOfSong = in.readString();
        this.mArtist = in.readString();
        this.mArtistIcon = in.readString();
        this.mSupportsBackNext = in.readByte() != 0;
        // Restores the connection type from the int written by toInt, at the same position it was
        // written.
        this.mConnectionType = ConnectionTypeEnum.fromInt(in.readInt());
        this.mCanShowInFeatureScreen = in.readByte() != 0;
        this.mSupportsPlayMultiple = in.readByte() != 0;
        this.mCanShowInEditScenes = in.readByte() != 0;
        this.mSupportsCastingScreen = in.readByte() != 0;
        this.mSupportsRoomsScreen = in.readByte() != 0;
        this.mDisplayTextLine1 = in.readString();
        this.mDisplayTextLine2 = in.readString();
        this.mDisplayTextLine3 = in.readString();
        this.mCanSkip = in.readByte() != 0;
        this.mCanSkipBack = in.readByte() != 0;
        this.mCanSeek = in.readByte() != 0;
        this.mCanPause = in.readByte() != 0;
        this.mCanStop = in.readByte() != 0;
        this.mCanRepeat = in.readByte() != 0;
        this.mCanRepeatOne = in.readByte() != 0;
        this.mCanCrossFade = in.readByte() != 0;
        this.mCanShuffle = in.readByte() != 0;
    }

    /**
     * Android finds this field by the name CREATOR to rebuild items from a parcel, so it must stay
     * public, static and final.
     */
    public static final Parcelable.Creator<AudioSourceItem> CREATOR = new Parcelable.Creator<AudioSourceItem>() {
        @Override
        public AudioSourceItem createFromParcel(Parcel source) {
            return new AudioSourceItem(source);
        }

        @Override
        public AudioSourceItem[] newArray(int size) {
            // Returns an array of the requested size whose slots all start null.
            return new AudioSourceItem[size];
        }
    };
}
