package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lorvirio.alarmmobile.android.animation.CollapseAnimation;
import com.lorvirio.alarmmobile.android.animation.ExpandAnimation;
import com.lorvirio.alarmmobile.android.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The footer area under a dashboard card: a row of footer headers (tabs) and, below it, the
 * content of the open footer. A tap on a header opens its content or, when it is open, closes it;
 * at most one footer is open.
 */
public class CardFooterLayout extends LinearLayout {

    public interface FooterTabClickListener {
        /**
         * @return the tab the card has stored as open, -1 when none
         */
        int getSelectedTab();

        void onTabClick(int whichTab);
    }

    private final boolean mIsTabbed;
    private final LinearLayout mFooterHeaderLayout;
    private final FrameLayout mFooterContentLayout;
    private final List<CardFooter> mFooters = new ArrayList<>();
    private FooterTabClickListener mFooterTabClickListener;
    /**
     * Index in mFooters of the footer whose content shows, -1 when none. At most one footer is
     * open at a time.
     */
    private int mOpenTab = -1;

    /**
     * @param isTabbed whether the headers share the row as tabs; otherwise each header takes the
     *                 whole width
     */
    public CardFooterLayout(Context context, boolean isTabbed) {
        super(context);
        mIsTabbed = isTabbed;

        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        addView(ViewUtils.createDivider(context));

        mFooterHeaderLayout = new LinearLayout(context);
        mFooterHeaderLayout.setOrientation(isTabbed ? HORIZONTAL : VERTICAL);
        addView(mFooterHeaderLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mFooterContentLayout = new FrameLayout(context);
        addView(mFooterContentLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The parent the footers inflate their headers against.
     */
    public ViewGroup getFooterHeaderLayout() {
        return mFooterHeaderLayout;
    }

    public ViewGroup getFooterContentLayout() {
        return mFooterContentLayout;
    }

    public void setFooterTabClickListener(FooterTabClickListener footerTabClickListener) {
        mFooterTabClickListener = footerTabClickListener;
    }

    /**
     * Adds the footer as the next tab, closed. Its header shows as active when it is the selected
     * tab; the content is opened with openFooter.
     */
    public void setUpWithFooter(CardFooter footer, int selectedTab) {
        // The tab index is the order of adding, starting at 0. The click handler captures it, so
        // footers must not be reordered.
        final int tab = mFooters.size();
        mFooters.add(footer);

        View header = footer.getHeader();
        LinearLayout.LayoutParams headerParams = mIsTabbed
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mFooterHeaderLayout.addView(header, headerParams);
        header.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onHeaderClicked(tab);
            }
        });

        View content = footer.getContent();
        // Content starts hidden even for the selected tab. Until openFooter runs, only the header
        // shows the selection.
        content.setVisibility(View.GONE);
        mFooterContentLayout.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (tab == selectedTab) {
            footer.activateHeader();
        } else {
            footer.deactivateHeader();
        }
    }

    private void onHeaderClicked(int tab) {
        CardFooter footer = mFooters.get(tab);
        // A footer that cannot open ignores taps entirely. While open, such a footer cannot be
        // closed from its header either.
        if (!footer.canOpen()) {
            return;
        }

        boolean open;
        if (mFooterTabClickListener != null) {
            // The card keeps the selection (so it survives the card being rebuilt) and decides.
            mFooterTabClickListener.onTabClick(tab);
            // The footer opens only if the stored selection is this tab after the call. Any other
            // value, such as -1, closes the open footer.
            open = mFooterTabClickListener.getSelectedTab() == tab;
        } else {
            // Without a listener a tap toggles: the open tab closes, and any other tab opens.
            open = mOpenTab != tab;
        }

        if (open) {
            openFooter(tab);
        } else {
            closeFooter();
        }
    }

    /**
     * Opens the content of the tab, closing the one that was open. An unknown tab is ignored.
     */
    public void openFooter(int tab) {
        // Also does nothing for the tab already open, so its expand animation is not restarted.
        if (tab < 0 || tab >= mFooters.size() || tab == mOpenTab) {
            return;
        }

        // A footer hidden by hideFooter shows again when a tab opens.
        setVisibility(View.VISIBLE);

        if (mOpenTab >= 0) {
            CardFooter openFooter = mFooters.get(mOpenTab);
            // The previous content is hidden at once, without collapsing, so only the new content
            // animates.
            openFooter.getContent().setVisibility(View.GONE);
            openFooter.deactivateHeader();
        }

        mOpenTab = tab;
        CardFooter footer = mFooters.get(tab);
        footer.activateHeader();

        View content = footer.getContent();
        content.startAnimation(new ExpandAnimation(content));
        // Called once the expand animation has started, not when it ends.
        footer.onOpen();
    }

    private void closeFooter() {
        if (mOpenTab < 0) {
            return;
        }

        CardFooter footer = mFooters.get(mOpenTab);
        footer.deactivateHeader();
        mOpenTab = -1;

        View content = footer.getContent();
        content.startAnimation(new CollapseAnimation(content));
    }

    /**
     * Hides the whole footer (headers and content), for a card with nothing to show in it.
     */
    public void hideFooter() {
        // Unlike closeFooter, the content is hidden at once without animating, since the whole
        // layout is about to go.
        if (mOpenTab >= 0) {
            CardFooter footer = mFooters.get(mOpenTab);
            footer.getContent().setVisibility(View.GONE);
            footer.deactivateHeader();
            mOpenTab = -1;
        }
        setVisibility(View.GONE);
    }
}
