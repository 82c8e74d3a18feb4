/*
 * Shows the images of one sensor event in an auto-paging pager with a horizontal thumbnail strip,
 * and passes taps on the pager, download, share, delete and close to the presenter. Event details
 * travel in the arguments Bundle: the factory methods write them, the private getters read them
 * back, and onStartCalled hands them to the presenter on every start and after each history-item
 * click. The fullscreen flag is fixed in onCreateView, and it decides which controls are visible,
 * the image scale type and whether frame changes are forwarded. Download and share completion
 * codes, dialog results and permission results are all routed back to the presenter.
 */
package com.lorvirio.alarmmobile.android.feature.imagesensor.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.dashboard.ui.adapter.HistoryItemClickedListener;
import com.lorvirio.alarmmobile.android.feature.imagesensor.client.ImageSensorDetailsClient;
import com.lorvirio.alarmmobile.android.feature.imagesensor.permission.ImageSensorPermissionsChecker;
import com.lorvirio.alarmmobile.android.feature.imagesensor.presenter.ImageSensorDetailsPresenter;
import com.lorvirio.alarmmobile.android.feature.imagesensor.presenter.ImageSensorDetailsPresenterImpl;
import com.lorvirio.alarmmobile.android.feature.imagesensor.ui.view.AutoPagingViewPagerOverlay;
import com.lorvirio.alarmmobile.android.feature.imagesensor.ui.view.ImagePagerAdapter;
import com.lorvirio.alarmmobile.android.feature.imagesensor.ui.view.ImageRecyclerViewAdapter;
import com.lorvirio.alarmmobile.android.feature.imagesensor.ui.view.ImageRecyclerViewHolder;
import com.lorvirio.alarmmobile.android.feature.imagesensor.util.ImageSensorUtils;
import com.lorvirio.alarmmobile.android.fragment.AlarmMvpFragment;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.util.FileUtils;
import com.lorvirio.alarmmobile.android.util.ImageLoader;
import com.lorvirio.alarmmobile.android.util.ImageUrl;
import com.lorvirio.alarmmobile.android.util.IntentUtils;
import com.lorvirio.alarmmobile.android.util.ViewUtils;
import com.lorvirio.alarmmobile.android.view.BaseEventHistoryAdapterItem;
import com.lorvirio.alarmmobile.android.view.HistoryItem;
import com.lorvirio.alarmmobile.android.view.ListDividerDecorator;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class ImageSensorDetailsFragmentMvp extends AlarmMvpFragment<ImageSensorDetailsClient, ImageSensorDetailsView, ImageSensorDetailsPresenter> implements HistoryItemClickedListener, ImageSensorDetailsView {

    /* Private Attributes ====================================================================== */

    private static final String KEY_SENSOR_NAME = "SENSOR_NAME";
    private static final String KEY_DATE_FORMATTED = "DATE_FORMATTED";
    private static final String KEY_TIME_FORMATTED = "TIME_FORMATTED";
    private static final String KEY_TIMESTAMP = "TIMESTAMP";
    /**
     * Also used as the key in the delete dialog's extra arguments, which onDialogFinished reads
     * back.
     */
    private static final String KEY_EVENT_ID = "EVENT_ID";
    private static final String KEY_UPLOADED_FRAMES_INT_ARRAY = "UPLOADED_FRAMES";
    /**
     * Written to the fragment results by onImageDeleted before the fragment finishes.
     */
    private static final String KEY_IMAGE_DELETED = "IMAGE_DELETED";

    /**
     * Request codes given to the dialog builders and matched again in onDialogFinished.
     */
    private static final int REQUEST_DELETE_CONFIRMATION = 1;
    private static final int REQUEST_PERMISSION_DENIED = 2;
    /**
     * Runtime-permission request code, matched only in onRequestPermissionsResult.
     */
    private static final int REQUEST_WRITE_EXTERNAL_STORAGE = 1004;
    /**
     * Fade-in duration and start delay passed to ViewUtils.show for the close button.
     */
    private static final int CLOSE_BUTTON_FADE_IN_DURATION = 3000;
    private static final int SHOW_CLOSE_BUTTON_DELAY = 900;

    private ImageView mCloseButton;
    private TextView mTimeTextView;
    private TextView mSensorNameTextView;
    private AutoPagingViewPagerOverlay mCustomViewPager;
    private RecyclerView mThumbnailsRecyclerView;
    /**
     * Set once per onCreateView: true only in landscape when the activity is not in
     * tablet-landscape mode.
     */
    private boolean mFullscreen;
    /**
     * Created in setImageAdapter, so updateSelectedImageThumbnail and onThumbnailClicked need that
     * call first or they dereference null.
     */
    ImageRecyclerViewAdapter mImageRecyclerViewAdapter;

    /* Public Static Methods =================================================================== */

    public static ImageSensorDetailsFragmentMvp newInstance(BaseEventHistoryAdapterItem item, Context context) {
        ImageSensorDetailsFragmentMvp frag = new ImageSensorDetailsFragmentMvp();
        frag.setArguments(buildArgumentBundle(item, context));
        return frag;
    }

    /**
     * No KEY_TIME_FORMATTED is stored here, so getTimeFormatted yields null from the Bundle rather
     * than the empty-string fallback.
     */
    public static ImageSensorDetailsFragmentMvp newInstance(String sensorName, String dateString, long timestamp, long correlatedId) {
        ImageSensorDetailsFragmentMvp frag = new ImageSensorDetailsFragmentMvp();
        Bundle args = new Bundle();
        args.putString(KEY_SENSOR_NAME, sensorName);
        args.putString(KEY_DATE_FORMATTED, dateString);
        args.putLong(KEY_TIMESTAMP, timestamp);
        args.putLong(KEY_EVENT_ID, correlatedId);
        // The frame list is a fixed array here rather than coming from the caller.
        args.putIntArray(KEY_UPLOADED_FRAMES_INT_ARRAY, new int[] { 1, 2 });
        frag.setArguments(args);
        return frag;
    }

    /**
     * Uses the given Bundle unchanged, for example one made by buildArgumentBundle.
     */
    public static ImageSensorDetailsFragmentMvp newInstance(Bundle args) {
        ImageSensorDetailsFragmentMvp frag = new ImageSensorDetailsFragmentMvp();
        frag.setArguments(args);
        return frag;
    }

    /**
     * Public so that callers can build the same arguments without creating a fragment, for
     * instance to merge them in through onHistoryItemClicked.
     */
    public static Bundle buildArgumentBundle(BaseEventHistoryAdapterItem item, Context context) {
        Bundle args = new Bundle();
        args.putString(KEY_SENSOR_NAME, item.getEventHistoryItem().getDeviceDescription());
        args.putString(KEY_DATE_FORMATTED, item.getDateFormattedOnly(context));
        args.putString(KEY_TIME_FORMATTED, item.getTimeFormatted(context));
        args.putLong(KEY_TIMESTAMP, item.getEventHistoryItem().getEventDateParsed().getTime());
        args.putLong(KEY_EVENT_ID, item.getCorrelatedId());
        args.putIntArray(KEY_UPLOADED_FRAMES_INT_ARRAY, item.getUploadedFrames());
        return args;
    }

    /* Overridden Methods ====================================================================== */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The cast requires the host activity to be MainActivity, or a ClassCastException is
        // thrown.
        mFullscreen = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) && (!((MainActivity) getActivity()).isTabletLandscapeMode());

        final View view = inflater.inflate(R.layout.image_sensor_details_fragment_mvp, container, false);

        mCloseButton = (ImageView) view.findViewById(R.id.image_details_close_icon_holder);
        mCustomViewPager = (AutoPagingViewPagerOverlay) view.findViewById(R.id.image_details_auto_pager);
        // The presenter gets the current fullscreen state with each tap so it can decide how to
        // react.
        mCustomViewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPresenter().onCustomViewPagerClicked(isFullscreen());
            }
        });

        final RelativeLayout downloadRL = (RelativeLayout) view.findViewById(R.id.image_details_download_layout);
        final RelativeLayout shareRL = (RelativeLayout) view.findViewById(R.id.image_details_share_layout);
        final RelativeLayout trashRL = (RelativeLayout) view.findViewById(R.id.image_details_trash_layout);

        mSensorNameTextView = (TextView) view.findViewById(R.id.image_details_device_name);
        mTimeTextView = (TextView) view.findViewById(R.id.image_details_timestamp);

        mThumbnailsRecyclerView = (RecyclerView) view.findViewById(R.id.image_details_thumbnails_recycler_view);
        // Thumbnails scroll horizontally, one per uploaded frame.
        mThumbnailsRecyclerView.setLayoutManager(new LinearLayoutManager(getAlarmActivity(), LinearLayoutManager.HORIZONTAL, false));
        mThumbnailsRecyclerView.addItemDecoration(new ListDividerDecorator(getAlarmActivity()));

        downloadRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below Android M, storage permission is granted at install time, so true is
                // passed. From M on, the runtime grant is checked, and the presenter decides
                // whether to ask.
                getPresenter().onDownloadClicked(Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                        || (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED));
            }
        });

        shareRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPresenter().onShareClicked();
            }
        });

        trashRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPresenter().onDeleteClicked();
            }
        });

        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPresenter().onCloseButtonClicked();
            }
        });

        // In fullscreen the action buttons and the sensor name are hidden, and only the delayed
        // close button is offered.
        if (mFullscreen) {
            downloadRL.setVisibility(View.GONE);
            shareRL.setVisibility(View.GONE);
            trashRL.setVisibility(View.GONE);
            mSensorNameTextView.setVisibility(View.GONE);
            showCloseButton();
        }

        return view;
    }

    @Override
    public void finishingFragment() {
        finishFragment();
    }

    @Override
    public void showCloseButton() {
        ViewUtils.show(mCloseButton, SHOW_CLOSE_BUTTON_DELAY, CLOSE_BUTTON_FADE_IN_DURATION);
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        // A new checker is created on every call.
        return new ImageSensorPermissionsChecker();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so image history clicks do not reach a paused
        // fragment.
        HistoryItem.removeOnHistoryItemClickedListener(HistoryItem.HistoryItemClickType.IMAGE);
    }

    @Override
    public boolean canRefresh() {
        return true;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers before calling the presenter's onResume, so the fragment can receive IMAGE
        // history clicks while resumed.
        HistoryItem.addOnHistoryItemClickListener(HistoryItem.HistoryItemClickType.IMAGE, this);
        getPresenter().onResume();
    }

    @Override
    public void showPermissionDeniedDialog() {
        showFragmentDialog(createRequirePermissionsDialog());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Any other request code is ignored. A grant saves the image straight away, and a denial
        // is reported to the presenter.
        switch (requestCode) {
            case REQUEST_WRITE_EXTERNAL_STORAGE:
                if (isPermissionGranted(permissions, grantResults, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    getPresenter().saveImage();
                } else {
                    getPresenter().onRequestPermissionDenied();
                }
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The presenter receives the argument data on every onStart, not only on the first one.
        onStartCalled();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        // The snackbar is dismissed and the pager's click listener is cleared before the view goes
        // away, so the pager holds no reference back to this fragment.
        dismissSnackbar();

        mCustomViewPager.setOnClickListener(null);
        super.onDestroyView();
    }

    @Override
    public void onDialogFinished(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // On result code 1 the event id is taken from the extra arguments stored by
            // createDeleteImageDialog, and data and its bundle must then be non-null.
            case REQUEST_DELETE_CONFIRMATION:
                if (resultCode == 1) {
                    Bundle extras = data.getBundleExtra("extra_args");
                    long eventId = extras.getLong(KEY_EVENT_ID);
                    getPresenter().onDeleteClicked(eventId);
                }
                break;
            case REQUEST_PERMISSION_DENIED:
                if (resultCode == 1) {
                    getPresenter().onPermissionPositiveClicked();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setSensorName(String sensorName) {
        // In fullscreen the name view is GONE, so the text is not set.
        if (!isFullscreen()) {
            mSensorNameTextView.setText(sensorName);
        }
    }

    @Override
    public void setTimeText(String timeFormatted) {
        mTimeTextView.setText(timeFormatted);
    }

    @Override
    public void launchApplicationSettings() {
        startActivity(IntentUtils.createOpenSettingsIntent(getContext()));
    }

    @Override
    public void showImageDeleteDialog(long eventId) {
        showFragmentDialog(createDeleteImageDialog(eventId));
    }

    @Override
    public void showShareSuccess(final ArrayList<File> files) {
        // A null intent from FileUtils is shown as a share failure instead of opening the chooser.
        Intent shareIntent = FileUtils.getShareMultipleFileIntent(getContext(), files);

        if (shareIntent != null) {
            startActivity(Intent.createChooser(shareIntent, getString(R.string.image_sensor_share_with)));
        } else {
            showSnackbar(R.string.image_sensor_share_failed);
        }
    }

    @Override
    public void showShareStorageFull() {
        showSnackbar(R.string.image_sensor_download_storage_full);
    }

    @Override
    public void showShareFailed() {
        showSnackbar(R.string.image_sensor_share_failed);
    }

    @Override
    public void showDownloadSuccess(final File file) {
        // The snackbar's action opens the saved file with a view intent.
        showSnackbar(R.string.image_sensor_download_complete, R.string.view, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(FileUtils.getViewFileIntent(getContext(), file));
            }
        });
    }

    @Override
    public void showDownloadStorageFull() {
        showSnackbar(R.string.image_sensor_download_storage_full);
    }

    @Override
    public void showDownloadFailed() {
        // Retry goes back through the permission request, so the download restarts only after
        // onRequestPermissionsResult grants access.
        showSnackbar(R.string.image_sensor_download_failed, R.string.retry, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestPermissionForDownload();
            }
        });
    }

    @Override
    public void dismissSnackbar() {
        super.dismissSnackbar();
    }

    @Override
    public void onDestroy() {
        // Dismissed again here as well as in onDestroyView.
        dismissSnackbar();
        super.onDestroy();
    }

    @Override
    public String getPresenterKey() {
        return super.getPresenterKey();
    }

    @Override
    public Locale getViewLocale() {
        return super.getViewLocale();
    }

    @Override
    public Context getViewContext() {
        return super.getViewContext();
    }

    @Override
    public <T extends BaseTokenRequest> void onNoConnection(T request) {
        super.onNoConnection(request);
    }

    @Override
    public ImageSensorDetailsPresenter createPresenter() {
        // The presenter is built with the application object.
        return new ImageSensorDetailsPresenterImpl(getAlarmApplication());
    }

    @Override
    public boolean showBackArrow() {
        return true;
    }

    @Override
    public boolean showHistory() {
        return false;
    }

    @Override
    public boolean hasTitle() {
        return true;
    }

    @Override
    public boolean hasSubtitle() {
        return false;
    }

    @Override
    public String getTitleString() {
        // The title is the formatted date from the arguments, or empty when there are no
        // arguments.
        return getFormattedDate();
    }

    @Override
    public boolean isFullscreen() {
        return mFullscreen;
    }

    @Override
    public void setImageAdapter(int currentFrame, long eventId, int[] uploadedFrames) {
        // Fullscreen uses FIT_CENTER and the embedded view uses CENTER_CROP. The last flag is the
        // inverse of fullscreen.
        final ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(
                ImageSensorUtils.getImageResources(getContext(), eventId, uploadedFrames, mCustomViewPager.getViewPager(), this, isFullscreen() ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP, !isFullscreen()));

        // The pager and the thumbnail adapter both start on currentFrame, so the highlighted
        // thumbnail matches the visible image.
        mCustomViewPager.initViewPager(imagePagerAdapter, isFullscreen(), !isFullscreen(), true);
        mCustomViewPager.setCurrentPage(currentFrame);
        mImageRecyclerViewAdapter = new ImageRecyclerViewAdapter(eventId, this, uploadedFrames, currentFrame, getPresenter());
        mThumbnailsRecyclerView.setAdapter(mImageRecyclerViewAdapter);

        mCustomViewPager.setAutoPagingListener(new AutoPagingViewPagerOverlay.AutoPagingListener() {
            @Override
            public void onPlayPauseClick() {
                // nothing
            }

            @Override
            public void onFrameChanged(int frame) {
                // Frame changes reach the presenter only outside fullscreen, when the thumbnail
                // strip is shown.
                if (!isFullscreen()) {
                    getPresenter().onCustomViewPagerFrameChanged(frame);
                }
            }
        });
    }

    @Override
    public void updateSelectedImageThumbnail(int position) {
        // The holder is null when that position is not currently laid out, for example scrolled
        // off screen, and then the selection is left unchanged.
        if (mThumbnailsRecyclerView.findViewHolderForAdapterPosition(position) != null) {
            mImageRecyclerViewAdapter.setSelectedItem((ImageRecyclerViewHolder) mThumbnailsRecyclerView.findViewHolderForAdapterPosition(position));
        }
    }

    @Override
    public void onImageDeleted() {
        // The deletion flag is set as a result before finishing, so the previous screen can react.
        final Bundle results = new Bundle();
        results.putBoolean(KEY_IMAGE_DELETED, true);

        setFragmentResults(results);

        finishFragment();
    }

    @Override
    public void onThumbnailClicked(ImageRecyclerViewHolder selectedViewHolder) {
        // The thumbnail's adapter position is used as the pager frame, so both adapters must list
        // frames in the same order.
        mCustomViewPager.setCurrentFrame(selectedViewHolder.getAdapterPosition());
        mImageRecyclerViewAdapter.setSelectedItem(selectedViewHolder);
    }

    @Override
    public void downloadImage(final File file, final ImageUrl imageUrl) {
        // Each completion status is mapped to a presenter callback, and unlisted values are
        // ignored.
        imageUrl.downloadFileWith(getApplicationInstance()).onComplete(new ImageLoader.OnCompleteListener<Integer>() {
            @Override
            public void onComplete(Integer status) {
                // 0: completed, 1: storage full, 2: download failed
                switch (status) {
                    case 0:
                        getPresenter().onDownloadSuccess(file);
                        break;
                    case 1:
                        getPresenter().onDownloadStorageFull();
                        break;
                    case 2:
                        getPresenter().onDownloadFailed();
                        break;
                    default:
                        break;
                }
            }
        }).into(file);
    }

    @Override
    public void shareImage(final File file, final ImageUrl imageUrl, final ArrayList<File> readyToShare) {
        // On success the presenter gets both the list collected so far and the file just written.
        imageUrl.downloadFileWith(getContext()).onComplete(new ImageLoader.OnCompleteListener<Integer>() {
            @Override
            public void onComplete(Integer status) {
                // 0: completed, 1: storage full, 2: download failed
                switch (status) {
                    case 0:
                        getPresenter().onShareSuccess(readyToShare, file);
                        break;
                    case 1:
                        getPresenter().onShareStorageFull();
                        break;
                    case 2:
                        getPresenter().onShareFailed();
                        break;
                    default:
                        break;
                }
            }
        }).into(file);
    }

    @Override
    public void showDownloadStarted() {
        showSnackbar(R.string.image_sensor_download_started);
    }

    @Override
    public void requestPermissionForDownload() {
        // The outcome comes back in onRequestPermissionsResult under
        // REQUEST_WRITE_EXTERNAL_STORAGE.
        requestPermission(REQUEST_WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /* Private Methods ========================================================================= */

    private String getFormattedDate() {
        // These getters fall back to "", 0 or an empty array only when there are no arguments at
        // all. A missing key inside existing arguments still gives null or 0.
        return getArguments() != null ? getArguments().getString(KEY_DATE_FORMATTED) : "";
    }

    private long getEventId() {
        return getArguments() != null ? getArguments().getLong(KEY_EVENT_ID) : 0;
    }

    private String getSensorName() {
        return getArguments() != null ? getArguments().getString(KEY_SENSOR_NAME) : "";
    }

    private long getTimeStamp() {
        return getArguments() != null ? getArguments().getLong(KEY_TIMESTAMP) : 0;
    }

    private String getTimeFormatted() {
        return getArguments() != null ? getArguments().getString(KEY_TIME_FORMATTED) : "";
    }

    private int[] getUploadedFrames() {
        return getArguments() != null ? getArguments().getIntArray(KEY_UPLOADED_FRAMES_INT_ARRAY) : new int[0];
    }

    private AlarmDialogFragmentNew createRequirePermissionsDialog() {
        // Result code 1 for this dialog is handled in onDialogFinished through
        // onPermissionPositiveClicked.
        AlarmDialogFragmentNew.Builder builder = new AlarmDialogFragmentNew.Builder(this, REQUEST_PERMISSION_DENIED).
                message(R.string.image_sensor_need_storage_permission).
                positiveButton(R.string.permission_go_to_settings).
                negativeButton(R.string.close);

        return builder.build();
    }

    private AlarmDialogFragmentNew createDeleteImageDialog(long eventId) {
        // The event id travels with the dialog so the confirmation result can name the image to
        // delete.
        Bundle extraArgs = new Bundle();
        extraArgs.putLong(KEY_EVENT_ID, eventId);

        AlarmDialogFragmentNew.Builder builder = new AlarmDialogFragmentNew.Builder(this, REQUEST_DELETE_CONFIRMATION).
                title(R.string.is_image_dialog_delete_title).
                message(R.string.is_image_dialog_delete_message).
                positiveButton(R.string.is_image_dialog_delete_confirm).
                negativeButton(R.string.generic_dialog_cancel_button_negative).
                extraArgs(extraArgs);

        return builder.build();
    }

    @Override
    public void onHistoryItemClicked(Bundle data) {
        // Values from the clicked item overwrite the same keys. Then the toolbar is refreshed and
        // the presenter is restarted with the merged data. Without arguments the data is dropped,
        // but the presenter still restarts with the fallback values.
        if (getArguments() != null) {
            getArguments().putAll(data);
        }

        getAlarmActivity().updateForFragmentProperties(this);
        onStartCalled();
    }

    private void onStartCalled() {
        // Called from both onStart and onHistoryItemClicked, so the presenter always sees the
        // current arguments.
        getPresenter().onStartCalled(getEventId(), getTimeStamp(), getUploadedFrames(), getSensorName(), getTimeFormatted());
    }
}
