package com.lorvirio.alarmmobile.android.businessobject;

/**
 * A home-screen widget that runs one scene (action set) of one customer: which widget, which
 * scene, how it looks, and the state it is drawn in.
 */
public class SceneWidget {

    /**
     * Only ACTIVE widgets can run their scene; the others are drawn disabled.
     */
    public enum WidgetState {
        ACTIVE,
        LOGGED_OUT_OF_ACCOUNT,
        SCENE_DELETED,
        ERROR
    }

    /**
     * The widget, customer and scene ids are fixed for the object's life. Type, name, image, color
     * and state can change.
     */
    private final int mWidgetId;
    private final int mCustomerId;
    private final long mSceneId;
    private int mSceneType;
    private String mSceneName;
    private String mImage;
    private String mImageColor;
    private String mUnitDescription;
    private SceneWidgetLayoutEnum mLayout;
    /**
     * A new widget starts ACTIVE and changes only through setState.
     */
    private WidgetState mState = WidgetState.ACTIVE;

    public SceneWidget(int widgetId, int customerId, long sceneId, int sceneType, String sceneName, String image,
                       String imageColor, String unitDescription, SceneWidgetLayoutEnum layout) {
        mWidgetId = widgetId;
        mCustomerId = customerId;
        mSceneId = sceneId;
        mSceneType = sceneType;
        mSceneName = sceneName;
        mImage = image;
        mImageColor = imageColor;
        mUnitDescription = unitDescription;
        mLayout = layout;
    }

    public int getWidgetId() {
        return mWidgetId;
    }

    public int getCustomerId() {
        return mCustomerId;
    }

    public long getSceneId() {
        return mSceneId;
    }

    public int getSceneType() {
        return mSceneType;
    }

    public void setSceneType(int sceneType) {
        mSceneType = sceneType;
    }

    public String getSceneName() {
        return mSceneName;
    }

    public void setSceneName(String sceneName) {
        mSceneName = sceneName;
    }

    /**
     * The glyph name, as GlyphConstantsConverter knows it.
     */
    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        mImage = image;
    }

    /**
     * The glyph color, "#RRGGBB".
     */
    public String getImageColor() {
        return mImageColor;
    }

    public void setImageColor(String imageColor) {
        mImageColor = imageColor;
    }

    /**
     * The customer's unit (system) the scene belongs to; shown when logged out.
     */
    public String getUnitDescription() {
        return mUnitDescription;
    }

    public SceneWidgetLayoutEnum getLayout() {
        return mLayout;
    }

    public WidgetState getState() {
        return mState;
    }

    public void setState(WidgetState state) {
        mState = state;
    }

    @Override
    public String toString() {
        // Leaves out the image, the color and the unit description.
        return "SceneWidget{widgetId=" + mWidgetId + ", customerId=" + mCustomerId + ", sceneId=" + mSceneId
                + ", sceneType=" + mSceneType + ", sceneName=" + mSceneName + ", layout=" + mLayout + ", state=" + mState + "}";
    }
}
