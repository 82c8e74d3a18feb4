package com.lorvirio.alarmmobile.android.feature.eventmessage.businessobject;

import java.util.Arrays;

/**
 * Base POJO for Message business objects
 */
public class BaseMessageItem {

    private int mId;
    private String mHeaderText;
    private String mBodyText;
    private byte[] mImageBytes;

    /**
     * Sets the ID of the message
     *
     * @param id The message's ID
     */
    public void setId(int id) {
        mId = id;
    }

    /**
     * Gets the header text of the message
     *
     * @return The message header's text
     */
    public String getHeaderText() {
        return mHeaderText;
    }

    /**
     * Sets the header text of the message. Appears above the body text
     *
     * @param headerText The text of the header
     */
    public void setHeaderText(final String headerText) {
        mHeaderText = headerText;
    }

    /**
     * Gets the body text of the message
     *
     * @return The message's body text
     */
    public String getBodyText() {
        return mBodyText;
    }

    /**
     * Sets the body text of message
     *
     * @param bodyText The body text
     */
    public void setBodyText(final String bodyText) {
        mBodyText = bodyText;
    }

    /**
     * Gets the image bytes of the message
     *
     * @return The Bitmap bytes that represent the message's image
     */
    public byte[] getImageBytes() {
        return mImageBytes;
    }

    /**
     * Sets the image on the message
     * @param imageBytes The image from the response as a byte[]
     */
    public void setImageBytes(final byte[] imageBytes) {
        mImageBytes = imageBytes;
    }

    /**
     * Equality covers id, header, body and image contents; nulls compare equal only to nulls.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BaseMessageItem that = (BaseMessageItem) o;

        if (mId != that.mId) return false;
        if (mHeaderText != null ? !mHeaderText.equals(that.mHeaderText) : that.mHeaderText != null)
            return false;
        if (mBodyText != null ? !mBodyText.equals(that.mBodyText) : that.mBodyText != null)
            return false;
        // Arrays.equals compares image bytes by content, so two items with identical but separate
        // arrays are equal.
        return Arrays.equals(mImageBytes, that.mImageBytes);

    }

    /**
     * Combines the same fields as equals with the usual 31 multiplier, keeping equal items in the
     * same hash bucket.
     */
    @Override
    public int hashCode() {
        int result = mId;
        result = 31 * result + (mHeaderText != null ? mHeaderText.hashCode() : 0);
        result = 31 * result + (mBodyText != null ? mBodyText.hashCode() : 0);
        // Arrays.hashCode hashes the byte contents, matching the content comparison in equals, and
        // gives 0 for a null array.
        result = 31 * result + Arrays.hashCode(mImageBytes);
        return result;
    }
}
