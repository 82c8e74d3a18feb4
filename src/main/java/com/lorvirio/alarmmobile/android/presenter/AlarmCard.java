package com.lorvirio.alarmmobile.android.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;

/**
 * Organizational class that separates the display and logic of a Card
 */
public abstract class AlarmCard {

    protected ViewGroup mView;
    protected ViewGroup mContainer;

    private Header mHeader;
    private Content mContent;
    private Footer mFooter;

    public AlarmCard(Header header, Content content, Footer footer) {
        mHeader = header;
        mContent = content;
        mFooter = footer;
    }

    /**
     * Initializes the view of the Card and binds listeners to them
     *
     * @param context  Context to inflate views with
     * @param li  LayoutInflater
     */
    public void createView(Context context, LayoutInflater li) {
        // Inflation happens only once; calling createView again while the view exists leaves the
        // existing hierarchy untouched.
        if (mView == null) {
            mView = (ViewGroup) li.inflate(R.layout.adc_dashboard_card, null, false);
            // Header, content and footer go into this inner container, while any overlay goes into
            // the outer card view so it can sit above them.
            mContainer =  (ViewGroup) mView.findViewById(android.support.design.R.id.container);

            // Sections are added in header, content, footer order, which fixes their order inside
            // the container.
            if (hasHeader()) {
                mHeader.setup(context, li, mContainer);
                mHeader.attachClickListener(getHeaderClickListener());
                mContainer.addView(mHeader.getView());
            }

            if (hasContent()) {
                mContent.setup(context, li, mContainer);
                mContent.attachClickListener(getContentClickListener());
                mContainer.addView(mContent.getView());
                // The overlay is set up only after the content has been added, and is attached to
                // mView rather than mContainer.
                if (mContent.hasOverlay()) {
                    mContent.getOverlay().setup(context, li, mView);
                    mView.addView(mContent.getOverlay().getView());
                }
            }

            if (hasFooter()) {
                mFooter.setup(context, li, mContainer);
                mFooter.attachClickListener(getFooterClickListener());
                mContainer.addView(mFooter.getView());
            }
        }
    }

    /**
     * Does nothing until createView has run; the card view must not already have a parent, or
     * addView throws.
     */
    public void attachView(ViewGroup container) {
        if (mView != null) {
            container.addView(mView);
        }
    }

    /**
     * Initializes the view of the card
     *
     * @param container  Container that the card will attach to
     * @param li  LayoutInflater
     * @param context  Context to inflate views with
     */
    public void createAndAttachView(Context context, LayoutInflater li, ViewGroup container) {
        createView(context, li);
        attachView(container);
    }

    /**
     * Detaches the card's view from its parent
     */
    public void detachView() {
        // Safe to call when never attached; both the missing view and the missing parent are
        // skipped.
        if (mView != null && mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
    }

    /**
     * Update the card's header, content and footer
     */
    public void update() {
        // Sections whose views are null, because they were never set up or were torn down, are not
        // updated.
        if (hasHeader() && mHeader.getView() != null) {
            mHeader.update();
        }

        if (hasContent() && mContent.getView() != null) {
            mContent.update();
        }

        if (hasFooter() && mFooter.getView() != null) {
            mFooter.update();
        }
    }

    /**
     * Tears down the Header, Content and Footer views, then detaches the card's own view
     */
    public void destroyView() {
        // Each section removes itself from mContainer before the card view is detached; the
        // overlay is torn down from mView, where it was added.
        if (hasHeader()) {
            mHeader.tearDown(mContainer);
        }
        if (hasContent()) {
            if(mContent.hasOverlay()){
                mContent.getOverlay().tearDown(mView);
            }
            mContent.tearDown(mContainer);
        }
        if (hasFooter()) {
            mFooter.tearDown(mContainer);
        }
        detachView();
        // Clearing mView lets a later createView inflate a fresh card.
        mView = null;
    }

    /**
     * Get the content of the card
     *
     * @return Returns the card content
     */
    public Content getContent() {
        return mContent;
    }

    /**
     * Check to see if the card has a footer
     *
     * @return True if the card has a footer
     */
    public boolean hasFooter() {
        return (mFooter != null);
    }

    /**
     * Check to see if the card has a header
     *
     * @return True if the card has a header
     */
    public boolean hasHeader() {
        return (mHeader != null);
    }

    /**
     * Check to see if the card has content
     *
     * @return True if the card has content
     */
    public boolean hasContent() {
        return mContent != null;
    }

    /**
     * Gets the OnClick Listener for the header
     *
     * @return Returns a View.OnClickListener
     */
    public View.OnClickListener getHeaderClickListener() {
        // A new listener is built on each call; it calls mHeader directly, so it must only be
        // attached when a header exists.
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHeader.handleClick();
            }
        };
    }

    /**
     * Gets the OnClick Listener for the Content
     *
     * @return Returns a View.OnClickListener
     */
    public View.OnClickListener getContentClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContent.handleClick();
            }
        };
    }

    /**
     * Gets the OnClick Listener for the Footer
     *
     * @return Returns a View.OnClickListener
     */
    public View.OnClickListener getFooterClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFooter.handleClick();
            }
        };
    }

    /**
     * Gets PermissionsChecker for the card. Allows users to define required permissions for a card
     */
    public abstract PermissionsChecker getPermissionsChecker();

    /**
     * Header and Footer add nothing to Content; the separate types only mark which slot an
     * implementation fills.
     */
    public interface Header extends Content {}

    public interface Footer extends Content {}

    public interface Content {

        /**
         * Updates the view
         */
        void update();

        /**
         * Sets up and binds references for the view and its interactions
         *
         * @param context  Context to inflate views with
         * @param li  LayoutInflater
         * @param container  View group the content is inflated into
         */
        void setup(Context context, LayoutInflater li, ViewGroup container);

        /**
         * Destroy the content
         *
         * @param parent  View group that contains the content
         */
        void tearDown(ViewGroup parent);

        /**
         * Attaches a View.OnClickListener for the content
         *
         * @param ocl  OnClick listener to attach to the content
         */
        void attachClickListener(View.OnClickListener ocl);

        /**
         * Logic that handles click event for content
         */
        void handleClick();

        /**
         * When true, getOverlay must return a non-null Content, because AlarmCard calls setup on
         * it without a null check.
         */
        boolean hasOverlay();

        Content getOverlay();

        /**
         * Gets the View associated with this implementation
         *
         * @return the View of this implementation
         */
        View getView();
    }
}
