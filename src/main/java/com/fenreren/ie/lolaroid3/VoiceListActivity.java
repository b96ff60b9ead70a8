/*
 * Shows the saved voice records grouped under date headers. The user can pick one record to replay
 * on a seekable timeline, and can delete, rename or share a single record, or switch to a select
 * mode that deletes many records at once. onCreate reads the launching intent, builds an
 * EffectPlayerController and binds views and listeners. onResume loads records on a background
 * thread and fills voiceItems and timeTags on the UI thread, while onPause stops playback and
 * unregisters the media receiver. Playback state lives in playState, currentRecord and
 * playPosition, and a Timer advances playPosition every 100 ms while the player runs. Delete,
 * rename and share run as EventDispatcher subclasses whose DispatchListener callbacks update the
 * list afterwards.
 */
package com.fenreren.ie.lolaroid3;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.fenreren.ie.lolaroid.fxeffect.FxEffect;
import com.fenreren.ie.lolaroid3.actions.ConnectivityAction;
import com.fenreren.ie.lolaroid3.actions.DeleteAction;
import com.fenreren.ie.lolaroid3.actions.RenameAction;
import com.fenreren.ie.lolaroid3.actions.ShareAction;
import com.fenreren.ie.lolaroid3.analytics.PlayListTracker;
import com.fenreren.ie.lolaroid3.analytics.ShareTracker;
import com.fenreren.ie.lolaroid3.callback.DispatchListener;
import com.fenreren.ie.lolaroid3.callback.EventDispatcher;
import com.fenreren.ie.lolaroid3.data.AppSettings;
import com.fenreren.ie.lolaroid3.data.GroupedItem;
import com.fenreren.ie.lolaroid3.data.RecordDataHelper;
import com.fenreren.ie.lolaroid3.data.RecordVoiceManager;
import com.fenreren.ie.lolaroid3.data.SelectableItem;
import com.fenreren.ie.lolaroid3.data.VoiceRecord;
import com.fenreren.ie.lolaroid3.helpers.AppPreferences;
import com.fenreren.ie.lolaroid3.helpers.DebugLog;
import com.fenreren.ie.lolaroid3.helpers.DeviceInfo;
import com.fenreren.ie.lolaroid3.player.EffectPlayerController;
import com.fenreren.ie.lolaroid3.player.EffectStateListener;
import com.fenreren.ie.lolaroid3.service.NotificationCenter;
import com.fenreren.ie.lolaroid3.share.method.WeChatSessionShareMethod;
import com.fenreren.ie.lolaroid3.share.method.WeChatTimelineShareMethod;
import com.fenreren.ie.lolaroid3.ui.SeekListener;
import com.fenreren.ie.lolaroid3.ui.TimeLineProgressBar;
import com.fenreren.ie.lolaroid3.ui.adapter.RecordListAdapter;
import com.fenreren.ie.lolaroid3.ui.dialogs.DialogFactory;
import com.fenreren.ie.lolaroid3.ui.dialogs.DialogType;
import com.fenreren.ie.lolaroid3.ui.dialogs.TwoButtonDialog;
import com.fenreren.ie.lolaroid3.ui.listviewTag.ListViewWithTag;
import com.tjerkw.slideexpandable.library.AbstractSlideExpandableListAdapter;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The timer task runs on the Timer's own thread, where it writes playPosition and calls
 * timeline.setPosition. Every other callback in this class either runs on the UI thread or posts
 * to it with runOnUiThread before touching views or fields.
 */
public class VoiceListActivity extends StaticsActivity{
    
    private Button backButton = null;
    private TextView informationText = null;
    private ToggleButton moreActionButton = null;
    private Button cancelActionButton = null;
    
    private TimeLineProgressBar timeline = null;
    private ListViewWithTag voiceList = null;
    private TextView titleText = null;
    private TextView detailText = null;
    private ImageView topBlankButton = null;
    private ImageView bottomBlankButton = null;
    private ToggleButton replayButton = null;
    private Button bigTrashButton = null;
    private TextView firstEffectStyle = null;
    private TextView secondEffectStyle = null;

    /**
     * Created in initPlayer. Its completion listener ends playback through stopPlayback(false).
     */
    private EffectPlayerController player = null;
    /**
     * True from a long press on a record until exitSelectMode. While it is set, tapping a record
     * toggles its selection instead of loading it for replay.
     */
    private boolean selectMode = false;
    /**
     * Flat list that mixes GroupedItem headers and VoiceRecord entries in load order, for example
     * [header A, rec1, rec2, header B, rec3]. The adapter is built on this same list object, so
     * every add or remove here must be followed by adapter.notifyDataSetChanged.
     */
    private List<SelectableItem> voiceItems = null;
    /**
     * Holds one string per header in voiceItems, so voiceItems.size() - timeTags.size() is the
     * record count. With the example above, that is 5 - 2 = 3.
     */
    private List<String> timeTags = null;
    private RecordListAdapter adapter = null;
    /**
     * Set in initPlayer and cleared after the first fill in onResume. Later resumes therefore do
     * not append the records a second time.
     */
    private boolean loading = false;
    /**
     * The class assigns only three values. -1 means no record is loaded (initial value and
     * resetDisplay). 2 means a record is loaded but not playing (playItem and finishReplay). 3
     * means playing or paused after starting (toggleReplay).
     */
    private int playState = -1;
    private VoiceRecord currentRecord = null;
    /**
     * Set only by the quick replay or quick rename path in playItem. The share tracking calls
     * compare it with currentRecord.
     */
    private VoiceRecord replayRecord = null;
    private Timer timer = null;
    private TimerTask positionTask = null;
    /**
     * Counts up from a seek point in the same units as getRecordlength, which is also the timeline
     * duration. stopProgressTimer returns it to 0.
     */
    private int playPosition = 0;
    
    /**
     * Kept so the media receiver can see whether a warning is already showing and avoid stacking a
     * second one.
     */
    private TwoButtonDialog sdcardDialog = null;
    /**
     * Comes from the launching intent and defaults to 4096. Only the value 8192 makes
     * startExportTask build a ShareAction. stopPlayback(true) restores the default.
     */
    private int neededShareType = 4096;
    /**
     * Both quick flags are consumed by the next playItem call that loads a new record.
     */
    private boolean replayQuick = false;
    private boolean renameQuick = false;
    private boolean listScrolled = false;
    
    /**
     * Both request codes are final ints with constant initializers, which makes them constant
     * expressions. That is what lets them serve as case labels in onRequestPermissionsResult.
     */
    private final int wechatPermissionRequest = 1;
    private final int wechatTimelinePermissionRequest = 2;
    /**
     * The filter in registerMediaReceiver matches several media actions, but this receiver acts
     * only on eject. It shows the warning only when isSdCardMounted still reports true and no
     * warning dialog is already showing.
     */
    private final BroadcastReceiver mediaReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DebugLog.logDebugWithTag("VoiceListActivity", intent.getAction());
            if (DeviceInfo.isSdCardMounted()) {
                String action = intent.getAction();
                if (action.equals(Intent.ACTION_MEDIA_EJECT)) {
                    if (sdcardDialog == null || !sdcardDialog.isShowing()) {
                        showSdcardWarning();
                    }
                }
            }
        }
    };
    
    /**
     * loading is set here so that the first onResume after creation fills the list.
     */
    private void initPlayer() {
        player = new EffectPlayerController();
        player.addListener(new EffectStateListener() {
            @Override
            public void onComplete() {
                // The completion callback may not arrive on the UI thread, so it is posted before
                // any views are touched. Passing false leaves any pending share type in place.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopPlayback(false);
                    }
                });
            }
        });
        loading = true;
    }

    /**
     * Converts the seek percentage into a position for the progress timer. With percent 25 and a
     * record length of 8000, playPosition becomes 2000. The float literal matters: integer
     * percent/100 would give 0 for every value below 100. The player itself receives the raw
     * percentage.
     */
    private void seekTo(int percent) {
        if (currentRecord != null) {
            playPosition = (int) (percent / 100.f * currentRecord.getRecordlength());
            player.seekTo(percent);
        }
    }

    /**
     * Recursively detaches background drawable callbacks and empties every ViewGroup in the tree.
     * timeline is nulled first so that a still-running timer task skips its null-guarded update.
     */
    private void releaseViews(View v) {
        timeline = null;
        if (v.getBackground() != null) {
            v.getBackground().setCallback(null);
        }
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                releaseViews(vg.getChildAt(i));
            }
            // AdapterView subclasses such as ListView throw UnsupportedOperationException from
            // removeAllViews. Catching it lets the walk continue for the other groups.
            try {
                vg.removeAllViews();
            } catch (UnsupportedOperationException e) {
            }
        }
    }
    
    /**
     * Highlights the second style label when either effect slot of the record is REVERB. A null
     * record leaves the label in its unhighlighted colors.
     */
    private void updateReverbStyle(VoiceRecord record) {
        boolean hasReverb = false;
        if (record != null) {
            if (record.getFirstFxEffectType() == FxEffect.FXEffectType.REVERB ||
                    record.getSecondFxEffectType() == FxEffect.FXEffectType.REVERB) {
                hasReverb = true;
            }
        }
        int textColor = getResources().getColor(R.color.more_light_gray);
        if (hasReverb) {
            textColor = getResources().getColor(R.color.dark_gray);
            secondEffectStyle.setBackgroundResource(R.drawable.style_has);
        } else {
            secondEffectStyle.setBackgroundResource(R.drawable.style_hasnt);
        }
        secondEffectStyle.setTextColor(textColor);
    }
    
    /**
     * The parameter shadows the field of the same name. The callback reads the field
     * VoiceListActivity.this.currentRecord, both to remove the record and to find its date key.
     * The replay button stays disabled while the action runs.
     */
    private void deleteRecord(VoiceRecord currentRecord, final List<SelectableItem> voiceItems) {
        disableReplayButton();
        EventDispatcher action = new DeleteAction(VoiceListActivity.this, currentRecord);
        action.setListener(new DispatchListener() {
            @Override
            public void onValue(Object value) {
                boolean result = (Boolean) value;
                if (result) {
                    voiceItems.remove(VoiceListActivity.this.currentRecord);
                    String date = RecordListAdapter.getKey(VoiceListActivity.this.currentRecord);
                    SelectableItem tag = null;
                    int size = voiceItems.size();
                    int sameDateCount = 0;
                    // Counts the items left under the deleted record's date, and the header itself
                    // counts. If date X had a header and two records and one was deleted, the
                    // count reaches 2 and the loop stops, so the header stays. If only the header
                    // is left, the count ends at 1 and the header is removed. This requires getKey
                    // to return the same key for a header as for the records under it.
                    for (int i = 0; i < size; i++) {
                        SelectableItem st = voiceItems.get(i);
                        if (RecordListAdapter.getKey(st).equals(date)) {
                            sameDateCount++;
                            if (RecordListAdapter.isSectionHeader(st)) {
                                tag = st;
                            }
                        }
                        if (sameDateCount > 1) {
                            break;
                        }
                    }
                    if (sameDateCount <= 1) {   // if this date no voice, then delete the the date tag
                        if (tag != null)
                            voiceItems.remove(tag);
                    }
                    // resetDisplay runs only after the date key of currentRecord has been read,
                    // because it nulls currentRecord. It also leaves the replay button disabled.
                    resetDisplay();
                    adapter.notifyDataSetChanged();
                } else {
                    enableReplayButton();
                }
            }

            @Override
            public void onStart() {
            }
        });
        action.start();
    }
    
    /**
     * An empty selection returns before the button is disabled, so nothing changes.
     */
    private void deleteRecords(final ArrayList<VoiceRecord> records, final List<SelectableItem> voiceItems) {
        if (records.size() == 0) return;
        disableReplayButton();
        EventDispatcher action = new DeleteAction(VoiceListActivity.this, records);
        action.setListener(new DispatchListener() {
            @Override
            public void onValue(Object value) {
                boolean result = (Boolean) value;
                if (result) {
                    exitSelectMode();
                    enableReplayButton();
                    int size = records.size();
                    Map<String, Integer> countMap = new HashMap<String, Integer>();
                    // Each affected date is seeded in countMap with 0. If the shown record is
                    // among the deleted ones, the display is reset; resetDisplay disables the
                    // replay button again after the enableReplayButton call above.
                    for (int i = 0; i < size; i++) {
                        VoiceRecord record = records.get(i);
                        if (currentRecord == record) {
                            currentRecord = null;
                            resetDisplay();
                        }
                        countMap.put(RecordListAdapter.getKey(record), 0);
                        voiceItems.remove(record);
                    }
                    records.clear();
                    List<SelectableItem> headerToRemove = new ArrayList<SelectableItem>();
                    size = voiceItems.size();
                    // Counts the remaining items, header included, for each affected date and
                    // collects those dates' headers. Example: A had a header and 3 records with 2
                    // deleted, so A counts 2. B had a header and 1 record with that record
                    // deleted, so B counts 1.
                    for (int i = 0; i < size; i++) {
                        SelectableItem st = voiceItems.get(i);
                        String date = RecordListAdapter.getKey(st);
                        if (countMap.containsKey(date)) {
                            countMap.put(date, countMap.get(date) + 1);
                            if (RecordListAdapter.isSectionHeader(st)) {
                                headerToRemove.add(st);
                            }
                        }
                    }
                    // A header is removed only when it was the sole remaining item for its date.
                    // In the example, B's header is removed and A's is kept.
                    size = headerToRemove.size();
                    for (int i = 0; i < size; i++) {
                        // The cast relies on isSectionHeader items being GroupedItem, and on
                        // getDateTag returning the same key as getKey.
                        GroupedItem st = (GroupedItem) headerToRemove.get(i);
                        if (countMap.get(st.getDateTag()) <= 1) {
                            voiceItems.remove(st);
                        }
                    }
                    headerToRemove.clear();
                    countMap.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    enableReplayButton();
                }
            }

            @Override
            public void onStart() {
            }
        });
        action.start();
    }

    /**
     * Cancels the given Timer and nulls the field, because a cancelled Timer throws
     * IllegalStateException when asked to schedule again. The next scheduleTimer call then creates
     * a fresh Timer.
     */
    private void cancelTimer(Timer timer, TimerTask task) {
        if (timer != null) {
            timer.cancel();
            this.timer = null;
        }
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * Creates the Timer when none exists and stores it in the field. The task must be a fresh
     * object on each call, since a TimerTask that was already scheduled or cancelled cannot be
     * scheduled again.
     */
    private void scheduleTimer(Timer timer, TimerTask task, long delay, long period) {
        if (timer == null) {
            timer = this.timer = new Timer();
        }
        if (timer != null && task != null) {
            timer.schedule(task, delay, period);
        }
    }

    /**
     * Swaps the replay button and the big trash button using slide animations. In each direction,
     * the button that slides out is hidden from its animation's end callback, so it stays drawn
     * for the length of the slide.
     */
    private void switchTrashButton(boolean show) {
        Animation appearAnim = AnimationUtils.loadAnimation(this, R.anim.voice_icon_slide_in);
        Animation disappearAnim = AnimationUtils.loadAnimation(this, R.anim.voice_icon_slide_out);
        if (show) {
            bigTrashButton.setVisibility(View.VISIBLE);
            disappearAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    replayButton.setVisibility(View.INVISIBLE);
                }
            });
            bigTrashButton.startAnimation(appearAnim);
            replayButton.startAnimation(disappearAnim);
        } else {
            bigTrashButton.setVisibility(View.INVISIBLE);
            disappearAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    bigTrashButton.setVisibility(View.INVISIBLE);
                }
            });
            replayButton.setVisibility(View.VISIBLE);
            replayButton.startAnimation(appearAnim);
            bigTrashButton.startAnimation(disappearAnim);
        }
    }

    /**
     * Besides reading the quick-action extras, this cancels a pending NotificationCenter action
     * and clears the unread-record flag, because the list is now being viewed.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        neededShareType = intent.getIntExtra("com.fenreren.ie.lolaroid3.service.NEED_QUICK_SHARED",
                4096);
        replayQuick = intent.getBooleanExtra("replay_quick", false);
        renameQuick = intent.getBooleanExtra("rename_quick", false);
        NotificationCenter.getInstance().cancelAction(1);
        AppSettings.getInstance().saveHasUnreadRecord(false);
    }

    /**
     * The player's completion callback passes false. User actions, the warning dialog and onPause
     * pass true, which also drops a pending share request unless listScrolled allows it to survive
     * once.
     */
    private boolean stopPlayback(boolean reset) {
        if (reset) {
            // With listScrolled set, the pending share type is kept once.
            if (!listScrolled) { 
                // clear the pending quick share request
                neededShareType = 4096;
            }
            listScrolled = false;
        }
        // While playing, the replay button is moved to checked and finishReplay stops playback and
        // resets the position. The return value reports whether playback was running.
        if (playState == 3) {
            replayButton.setChecked(true);
            finishReplay();
            return true;
        }
        return false;
    }

    private void bindViews() {
        backButton = (Button) findViewById(R.id.back_button);
        moreActionButton = (ToggleButton) findViewById(R.id.more_action_button);
        cancelActionButton = (Button) findViewById(R.id.cancel_action_button);
        informationText = (TextView) findViewById(R.id.voice_file_list_information);
        timeline = (TimeLineProgressBar) findViewById(R.id.replay_timeline);
        // The timeline starts with duration 1 and position 0. resetDisplay restores the same
        // duration whenever no record is selected.
        timeline.enable();
        timeline.setDuration(1);
        timeline.setPosition(0);
        voiceList = (ListViewWithTag) findViewById(R.id.voice_file_List);
        titleText = (TextView) findViewById(R.id.display_title);
        detailText = (TextView) findViewById(R.id.display_detail);
        topBlankButton = (ImageView) findViewById(R.id.voice_top_blank_button);
        bottomBlankButton = (ImageView) findViewById(R.id.voice_bottom_blank_button);
        replayButton = (ToggleButton) findViewById(R.id.voice_replay);
        bigTrashButton = (Button) findViewById(R.id.big_trash);
        firstEffectStyle = (TextView) findViewById(R.id.effect_first_style);
        secondEffectStyle = (TextView) findViewById(R.id.effect_second_style);
    }

    private void uploadToBaiduPan(final VoiceRecord voice) {
    }

    /**
     * Highlights the first style label when either effect slot of the record is MIKE. A null
     * record resets the label.
     */
    private void updateMikeStyle(VoiceRecord record) {
        boolean hasMike = false;
        if (record != null) {
            if (record.getFirstFxEffectType() == FxEffect.FXEffectType.MIKE ||
                    record.getSecondFxEffectType() == FxEffect.FXEffectType.MIKE) {
                hasMike = true;
            }
        }
        int textColor = getResources().getColor(R.color.more_light_gray);
        if (hasMike) {
            textColor = getResources().getColor(R.color.dark_gray);
            firstEffectStyle.setBackgroundResource(R.drawable.style_has);
        } else {
            firstEffectStyle.setBackgroundResource(R.drawable.style_hasnt);
        }
        firstEffectStyle.setTextColor(textColor);
    }

    /**
     * Callers have already checked that the position is not a header, so the cast holds. After
     * flipping the flag, every record is rescanned, and the trash button is enabled only while at
     * least one record is selected.
     */
    private void toggleSelection(final int position) {
        VoiceRecord item = (VoiceRecord) adapter.getItem(position);
        item.setSelected(!item.isSelected());
        int count = 0;
        int size = voiceItems.size();
        for (int i = 0; i < size; i++) {
            SelectableItem st = voiceItems.get(i);
            if ((st instanceof VoiceRecord)) {
                if (((VoiceRecord) st).isSelected()) {
                    count++;
                }
            }
        }
        if (count <= 0) {
            bigTrashButton.setEnabled(false);
        } else {
            bigTrashButton.setEnabled(true);
        }
        adapter.setAnimating(false);
    }

    /**
     * On success the list and the detail text are refreshed from currentRecord. The replay button
     * is re-enabled whether or not the rename succeeded.
     */
    private void renameRecord(final VoiceRecord record) {
        disableReplayButton();
        EventDispatcher rename = new RenameAction(VoiceListActivity.this, record);
        rename.setListener(new DispatchListener() {
            @Override
            public void onValue(Object value) {
                boolean result = (Boolean) value;
                if (result) {
                    adapter.notifyDataSetChanged();
                    detailText.setText(currentRecord.getDisplayname());
                }
                enableReplayButton();
            }

            @Override
            public void onStart() {
            }
        });
        rename.start();
    }
    
    /**
     * Tapping a different record loads it into the display, sets the player's file and the
     * timeline duration, and moves playState to 2. Tapping the already loaded record resets the
     * display instead.
     */
    private void playItem(int position) {
        VoiceRecord item = (VoiceRecord) adapter.getItem(position);
        if (currentRecord != item) {
            currentRecord = item;
            titleText.setText(getString(R.string.display_replay_title));
            detailText.setText(currentRecord.getDisplayname());
            updateReverbStyle(currentRecord);
            updateMikeStyle(currentRecord);
            player.setOutputPath(currentRecord.getRecordFilepath());
            replayButton.setEnabled(true);
            timeline.setDuration((int) currentRecord.getRecordlength());
            playState = 2;
            // A quick replay takes precedence, and it clears both flags so that a rename request
            // does not follow it. startReplayIfReady unchecks the replay button, which drives
            // playback through that button's listener.
            if (replayQuick) {
                replayRecord = currentRecord;
                startReplayIfReady();
                replayQuick = false;
                renameQuick = false;
            } else if (renameQuick) {
                replayRecord = currentRecord;
                renameRecord(replayRecord);
                renameQuick = false;
            }
        } else {
            resetDisplay();
        }
    }
    
    private void setupListeners() {
    	// The adapter receives the same voiceItems and timeTags lists that onResume and the delete
    	// callbacks change later. It also acts as the list's scroll listener.
    	voiceItems = new ArrayList<SelectableItem>();
        timeTags = new ArrayList<String>();
        adapter = new RecordListAdapter(this, voiceItems, timeTags);
        voiceList.setTagView(LayoutInflater.from(this).inflate(R.layout.text_tag_view, voiceList, false));
        voiceList.setAdapter(adapter);
        voiceList.setOnScrollListener(adapter);

        topBlankButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the blank areas clear the selection only when not playing, so an
                // accidental tap does not abandon a running replay.
                if (playState != 3) {
                    voiceList.collapse();
                    resetDisplay();
                }
            }
        });
        bottomBlankButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playState != 3) {
                    voiceList.collapse();
                    resetDisplay();
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlayback(true);
                finish();
            }
        });

        replayButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked pauses. Unchecked calls toggleReplay, which starts playback when not
                // playing and resumes it when paused.
                if (isChecked) {
                    pausePlayer();
                } else {
                    toggleReplay();
                }
            }
        });

        voiceList.setItemActionListener(new ActionSlideExpandableListView.OnActionClickListener() {
            @Override
            public void onClick(View itemView, View clickedView, int position) {
                // Every action works on currentRecord and is ignored when no record is loaded.
                // Each action first stops playback with reset.
                if (currentRecord != null) {
                    int id = clickedView.getId();
                    switch (id) {
                    case R.id.trash_button:
                        stopPlayback(true);
                        deleteRecord(currentRecord, voiceItems);
                        break;
                    case R.id.pen_button:
                        stopPlayback(true);
                        renameRecord(currentRecord);
                        break;
                    case R.id.wechat_button:
                        stopPlayback(true);
                        // Sharing requires READ_PHONE_STATE. When a rationale is due, only a toast
                        // is shown. Otherwise the permission is requested, and the share continues
                        // in onRequestPermissionsResult under the matching request code.
                        if (PermissionChecker.checkSelfPermission(VoiceListActivity.this,
                                Manifest.permission.READ_PHONE_STATE)
                                != PackageManager.PERMISSION_GRANTED) {

                            if (ActivityCompat.shouldShowRequestPermissionRationale(VoiceListActivity.this,
                                    Manifest.permission.READ_PHONE_STATE)) {
                                Toast.makeText(getBaseContext(), R.string.read_phone_state_need_open,
                                        Toast.LENGTH_SHORT).show();

                            } else {
                                ActivityCompat.requestPermissions(VoiceListActivity.this,
                                        new String[]{Manifest.permission.READ_PHONE_STATE},
                                        wechatPermissionRequest);
                            }
                        } else {
                            shareToWechat(currentRecord);
                        }
                        break;
                    case R.id.wechat_timeline_button:
                        stopPlayback(true);
                        if (PermissionChecker.checkSelfPermission(VoiceListActivity.this,
                                Manifest.permission.READ_PHONE_STATE)
                                != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(VoiceListActivity.this,
                                    Manifest.permission.READ_PHONE_STATE)) {
                                Toast.makeText(getBaseContext(), R.string.read_phone_state_need_open,
                                        Toast.LENGTH_SHORT).show();

                            } else {
                                ActivityCompat.requestPermissions(VoiceListActivity.this,
                                        new String[]{Manifest.permission.READ_PHONE_STATE},
                                        wechatTimelinePermissionRequest);
                            }
                        } else {
                            shareToTimeline(currentRecord);
                        }
                        break;
                    case R.id.baidu_pan_button:
                        stopPlayback(true);
                        uploadToBaiduPan(currentRecord);
                        break;
                    }
                }
            }
        }, R.id.baidu_pan_button, R.id.wechat_button, R.id.wechat_timeline_button, R.id.pen_button, R.id.trash_button);

        moreActionButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means none selected and unchecked means all selected. exitSelectMode
                // sets it to checked, so the first tap after that selects every record.
                if (isChecked) {
                    adapter.clearSelection();
                    bigTrashButton.setEnabled(false);
                } else {
                    adapter.selectAll();
                    bigTrashButton.setEnabled(true);
                }
                adapter.notifyDataSetChanged();
            }
        });

        cancelActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitSelectMode();
            }
        });

        voiceList.setOnMoreButtonClickListener(new AbstractSlideExpandableListAdapter.OnMoreButtonClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Header rows are ignored. In select mode a tap toggles selection; otherwise it
                // loads or unloads the record.
                SelectableItem voice = voiceItems.get(position);
                if (!RecordListAdapter.isSectionHeader(voice)) {
                    stopPlayback(true);
                    if (!selectMode) {
                        playItem(position);
                    } else {
                        toggleSelection(position);
                    }
                }
            }
        });

        voiceList.setOnMoreButtonLongClickListener(new AbstractSlideExpandableListAdapter.OnMoreButtonLongClickListener() {
            @Override
            public boolean onLongClick(View view, int position) {
                SelectableItem voice = voiceItems.get(position);
                if (!RecordListAdapter.isSectionHeader(voice)) {
                    stopPlayback(true);
                    // The first long press enters select mode. It shows the select-all and cancel
                    // buttons, hides back, selects the pressed record, collapses the list and
                    // disables expansion. Long presses on records are consumed even when select
                    // mode is already on, and headers return false so the default handling
                    // applies.
                    if (!selectMode) {
                        moreActionButton.setVisibility(View.VISIBLE);
                        moreActionButton.startAnimation(AnimationUtils.loadAnimation(VoiceListActivity.this,
                                R.anim.hide_button_appaer));
                        cancelActionButton.setVisibility(View.VISIBLE);
                        cancelActionButton.startAnimation(AnimationUtils.loadAnimation(VoiceListActivity.this,
                                R.anim.hide_button_appaer));
                        backButton.setVisibility(View.INVISIBLE);
                        backButton.startAnimation(AnimationUtils.loadAnimation(VoiceListActivity.this,
                                R.anim.hide_button_disappaer));
                        selectMode = true;
                        toggleSelection(position);
                        adapter.setSelectionMode(true);
                        adapter.setAnimationEnabled(true);
                        adapter.notifyDataSetChanged();
                        switchTrashButton(true);
                        voiceList.collapse();
                        voiceList.setExpendMode(false);
                        resetDisplay();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        bigTrashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects every selected record. The list is passed to deleteRecords, which
                // clears it afterwards.
                int size = voiceItems.size();
                ArrayList<VoiceRecord> deleteList = new ArrayList<VoiceRecord>();
                for (int i = 0; i < size; i++) {
                    SelectableItem st = voiceItems.get(i);
                    if (st instanceof VoiceRecord && st.isSelected()) {
                        deleteList.add((VoiceRecord) st);
                    }
                }
                deleteRecords(deleteList, voiceItems);
            }
        });

        timeline.setSeekListener(new SeekListener() {
            @Override
            public void onSeek(int percent) {
                seekTo(percent);
            }
        });
    }

    /**
     * The first call after a record is loaded counts a play, starts the progress timer, rewinds
     * the timeline and activates the player. When playState is already 3, which is the case after
     * a pause by checking the button, it only resumes.
     */
    private void toggleReplay() {
        if (playState != 3) {
            playState = 3;
            PlayListTracker.getInstance().incrementPlayCount();
            startProgressTimer();
            timeline.reset();
            player.activate();
        } else {
            resumePlayer();
        }
    }

    private void shareToWechat(VoiceRecord record) {
        WeChatSessionShareMethod wechatShare = new WeChatSessionShareMethod(VoiceListActivity.this, record,
        		AppPreferences.baseId);
        // The tracker flag is true only when the activity was launched with replay_quick, the list
        // is not empty and the shown record is the one quick replay opened.
        ShareTracker.getInstance().start(VoiceListActivity.this,
                getIntent().getBooleanExtra("replay_quick", false)
                        && voiceItems.size() > 0
                        && currentRecord.equals(replayRecord));
        new ConnectivityAction(VoiceListActivity.this, wechatShare,
        		AppPreferences.baseId).start();
    }

    /**
     * When the card is not mounted, only the warning is shown and the playback state is left as it
     * is. Otherwise, after stopping, startExportTask runs, and it acts only when a share type was
     * requested.
     */
    private void finishReplay() {
        if (!DeviceInfo.isSdCardMounted()) {
            showSdcardWarning();
        } else {
            playState = 2;
            stopProgressTimer();
            timeline.setPosition(0);
            player.deactivate();
            startExportTask();
        }
    }

    private void shareToTimeline(VoiceRecord record) {
        WeChatTimelineShareMethod timelineShare = new WeChatTimelineShareMethod(VoiceListActivity.this, record,
        		AppPreferences.baseId);
        ShareTracker.getInstance().start(VoiceListActivity.this,
                getIntent().getBooleanExtra("replay_quick", false)
                        && voiceItems.size() > 0
                        && currentRecord.equals(replayRecord));
        new ConnectivityAction(VoiceListActivity.this, timelineShare,
        		AppPreferences.baseId).start();
    }

    /**
     * playState stays 3 while paused, so unchecking the replay button leads toggleReplay to resume
     * rather than restart.
     */
    private void pausePlayer() {
        player.pause();
    }

    private void resumePlayer() {
        player.resume();
    }

    /**
     * Only a pending share type of 8192 produces an action, which shares currentRecord with the
     * intent's extras and finishes the activity when it reports a value. Any other value makes
     * this a no-op.
     */
    private void startExportTask() {
        EventDispatcher action = null;
        switch (neededShareType) {
            case 8192:
                action = new ShareAction(this, currentRecord, getIntent().getExtras());
                break;
            default:
                break;
        }
        if (action != null) {
            ShareTracker.getInstance().start(VoiceListActivity.this,
                    getIntent().getBooleanExtra("replay_quick", false)
                            && voiceItems.size() > 0
                            && currentRecord.equals(replayRecord));
            
            action.setListener(new DispatchListener() {
                @Override
                public void onValue(Object value) {
                    finish();
                }

                @Override
                public void onStart() {
                }
            });
            action.start();
        }
    }

    /**
     * setChecked(true) fires the select-all listener when the button was unchecked, which also
     * clears the selection and disables the trash button. This leaves the next tap on that button
     * selecting everything.
     */
    private void exitSelectMode() {
        voiceList.setExpendMode(true);
        moreActionButton.setChecked(true);
        moreActionButton.setVisibility(View.GONE);
        moreActionButton.startAnimation(AnimationUtils
                .loadAnimation(VoiceListActivity.this, R.anim.hide_button_disappaer));
        cancelActionButton.setVisibility(View.GONE);
        cancelActionButton.startAnimation(AnimationUtils.loadAnimation(VoiceListActivity.this,
                R.anim.hide_button_disappaer));
        backButton.setVisibility(View.VISIBLE);
        backButton.startAnimation(AnimationUtils.loadAnimation(VoiceListActivity.this,
                R.anim.hide_button_appaer));
        selectMode = false;
        adapter.clearSelection();
        adapter.setSelectionMode(false);
        adapter.setAnimating(true);
        adapter.setAnimationEnabled(false);
        switchTrashButton(false);
    }

    private void enableReplayButton() {
        replayButton.setEnabled(true);
    }

    private void disableReplayButton() {
        replayButton.setEnabled(false);
    }

    /**
     * Returns the panel to its no-record state and sets playState to -1. From that state neither
     * startReplayIfReady nor the blank-area guards treat anything as loaded or playing.
     */
    private void resetDisplay() {
        voiceList.collapse();
        currentRecord = null;
        titleText.setText(getString(R.string.display_can_replay_title));
        detailText.setText("");
        updateMikeStyle(null);
        updateReverbStyle(null);
        replayButton.setEnabled(false);
        timeline.setDuration(1);
        playState = -1;
    }

    /**
     * Because CompoundButton notifies its listener only on a change, playback starts only if the
     * button was checked beforehand. Returns whether a loaded record was ready.
     */
    private boolean startReplayIfReady() {
        if (playState == 2) {
            replayButton.setChecked(false);
            return true;
        }
        return false;
    }

    /**
     * A new task is built on each start because a TimerTask cannot be rescheduled. Each 100 ms
     * tick adds 100 only while the player reports running, so paused time is not counted. After a
     * seek to 2000, fifteen running ticks give 3500.
     */
    private void startProgressTimer() {
        positionTask = new TimerTask() {
            @Override
            public void run() {
                if (player.isRunning()) {
                    playPosition += 100;
                    if (timeline != null) {
                        timeline.setPosition(playPosition);
                    }
                }
            }
        };
        scheduleTimer(timer, positionTask, 0L, 100L);
    }

    private void stopProgressTimer() {
        cancelTimer(timer, positionTask);
        playPosition = 0;
    }

    /**
     * Media broadcasts carry a file URI for the mount point, so the filter needs the file data
     * scheme to match them at all. Registration here pairs with onPause, since unregistering a
     * receiver that is not registered throws IllegalArgumentException.
     */
    private void registerMediaReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        intentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        intentFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        intentFilter.addDataScheme("file");
        this.registerReceiver(mediaReceiver, intentFilter);
    }

    private void unregisterMediaReceiver() {
        this.unregisterReceiver(mediaReceiver);
    }

    /**
     * Builds a new dialog on every call and replaces the field. Both buttons close the dialog and
     * finish the activity; the first also opens the storage settings. Touches outside the dialog
     * do not dismiss it.
     */
    private void showSdcardWarning() {
        sdcardDialog = (TwoButtonDialog) DialogFactory.create(DialogType.TWO_BUTTON,
        		VoiceListActivity.this);
        sdcardDialog.setTitle(getString(R.string.fuck_sdcard_state_wranning_dialog_title));
        sdcardDialog.setMessage(getString(R.string.fuck_sdcard_state_wranning_dialog_message));
        sdcardDialog.setFirstListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	stopPlayback(true);
                Intent storageIntent = new Intent(Settings.ACTION_MEMORY_CARD_SETTINGS);
                startActivity(storageIntent);
                sdcardDialog.dismiss();
                VoiceListActivity.this.finish();
            }
        });
        sdcardDialog.setSecondListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sdcardDialog.dismiss();
                VoiceListActivity.this.finish();
            }
        });
        sdcardDialog.setCanceledOnTouchOutside(false);
        sdcardDialog.show();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The theme is set before setContentView so that the layout inflates with it.
        setTheme(R.style.AppTheme_NORMAL);
        setContentView(R.layout.voice_list_layout_new_ui);
        
        PlayListTracker.getInstance().start();
        // Views are bound before listeners are set up, because setupListeners attaches to the
        // bound views and creates the adapter that onResume fills.
        readIntentExtras();
        initPlayer();
        
        // init view
        bindViews();
        
        // init listener
        setupListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        player.reset();
        loading = false;
        // Reports the final record count, leaving headers out, before the view tree is torn down.
        PlayListTracker.getInstance().setLastListSize(voiceItems.size() - timeTags.size());
        PlayListTracker.getInstance().reportPlayList(this);
        releaseViews(getWindow().getDecorView().findViewById(android.R.id.content));
    }

    /**
     * The volume keys always adjust the music stream and are consumed. The search key is consumed
     * and ignored.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_SHOW_UI);
            return true;
        } else if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() elsewhere reads the replay_quick extra, so the new intent replaces the old.
        setIntent(intent);
        neededShareType = intent.getIntExtra("com.fenreren.ie.lolaroid3.service.NEED_QUICK_SHARED",
                4096);
        // The quick flags take effect at the next playItem call that loads a new record.
        replayQuick = intent.getBooleanExtra("replay_quick", false);
        renameQuick = intent.getBooleanExtra("rename_quick", false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping with reset drops a pending share request unless listScrolled was set by the
        // last load.
        stopPlayback(true);
        unregisterMediaReceiver();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Both codes come from the item action listener. A grant continues the share for
        // currentRecord, and a denial or cancelled request shows a toast.
        switch (requestCode) {
            case wechatPermissionRequest: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    shareToWechat(currentRecord);
                } else {
                    Toast.makeText(getBaseContext(), R.string.read_phone_state_need_open,
                            Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case wechatTimelinePermissionRequest: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    shareToTimeline(currentRecord);
                } else {
                    Toast.makeText(getBaseContext(), R.string.read_phone_state_need_open,
                            Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LolaroidApplication.onActivityResumed();
        registerMediaReceiver();
        // Without a mounted card, only the warning is shown and the list is not loaded.
        if (!DeviceInfo.isSdCardMounted()) {
            showSdcardWarning();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Records load off the UI thread, and the grouping runs back on the UI thread
                    // so that voiceItems and the adapter are changed only there.
                    final List<VoiceRecord> records = new ArrayList<VoiceRecord>();
                    RecordVoiceManager.getInstance().loadAllRecords(records);
                    VoiceListActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (loading) {
                                String lastTag = null;
                                int size = records.size();
                                // A header is added only when the formatted date differs, ignoring
                                // case, from the previous record's. Records of one date form a
                                // single section only if loadAllRecords returns them next to each
                                // other. Dates d1, d1, d2 give [H(d1), r1, r2, H(d2), r3] and
                                // timeTags [d1, d2].
                                for (int i = 0; i < size; i++) {
                                    VoiceRecord record = records.get(i);
                                    String timeTag = RecordDataHelper.formatDate(record.getTimeTag());
                                    if (!(lastTag != null && timeTag.equalsIgnoreCase(lastTag))) {
                                        lastTag = timeTag;
                                        voiceItems.add(new GroupedItem(lastTag));
                                        timeTags.add(lastTag);
                                    }
                                    voiceItems.add(record);
                                }

                                // log stats
                                PlayListTracker.getInstance().setInitialListSize(
                                        voiceItems.size() - timeTags.size());
                                PlayListTracker.getInstance().setDateSectionSize(timeTags.size());
                                // end log stats

                                adapter.notifyDataSetChanged();
                                // Cleared so that later resumes keep the existing list instead of
                                // appending to it.
                                loading = false;
                                if (voiceItems.size() <= 0) {
                                    informationText.setText(getString(R.string.no_records_wranning));
                                } else {
                                    informationText.setVisibility(View.INVISIBLE);
                                }
                            }
                            // A non-empty list always starts with a header, so index 1 is the
                            // first record under the newest date header.
                            if (voiceItems.size() >= 2) {
                                // While listScrolled is true, the next stopPlayback(true) leaves
                                // neededShareType as it is, so a pending quick share survives.
                                listScrolled = true;
                                voiceList.expandItem(1);
                            }
                        }
                    });
                }
            }).start();
        }
    }
}
