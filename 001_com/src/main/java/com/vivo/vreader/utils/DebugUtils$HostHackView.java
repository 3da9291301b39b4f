/*
 * A view that edits a list of string pairs, stored as original and replacement in a JSON file on
 * the device. The constructor inflates the layout, wires the title, save and restart buttons to
 * onClick, reads the file into hostMaps, sorts it and renders one row per pair. Each row gets
 * listener objects holding its index, to edit or delete that pair. The edit dialog changes
 * hostMaps and re-renders the rows. Saving writes the pairs back to the file. Restart saves first,
 * then schedules the browser activity and kills the process.
 */
package com.vivo.vreader.utils;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media.R;

import com.vivo.browser.ui.widget.CommonTitleView;
import com.vivo.browser.ui.widget.dialog.DialogBuilder;
import com.vivo.browser.utils.ToastUtils;
import com.vivo.content.base.utils.FileUtils;
import com.vivo.content.common.ui.widget.TitleViewNew;
import com.vivo.vreader.BrowserActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DebugUtils$HostHackView extends FrameLayout implements View.OnClickListener {
    /**
     * In-memory list of pairs. List positions are the indexes handed to the row listeners and to
     * showEditDialog, so any change of order or removal must be followed by renderItemViews.
     */
    public List<Pair<String, String>> hostMaps;
    /**
     * Set by saveHostMaps when the save threw or the write reported failure. The restart action
     * checks it and does not restart.
     */
    private boolean saveFailed;

    public DebugUtils$HostHackView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DebugUtils$HostHackView(@NonNull Context context, @Nullable AttributeSet attrs,
                                   @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(2114781446, this);
        CommonTitleView commonTitleView = (TitleViewNew) findViewById(2114586860);
        TextView buttonSave = findViewById(2114585249);
        TextView buttonRestart = findViewById(2114585250);
        commonTitleView.setCenterTitleText(getResources().getText(2115044220));
        commonTitleView.setRightButtonText(getResources().getText(2115044212).toString());
        commonTitleView.showRightButton();
        buttonSave.setText(2115044218);
        buttonRestart.setText(2115044219);
        commonTitleView.setLeftButtonClickListener(this);
        commonTitleView.setRightButtonClickListener(this);
        buttonSave.setOnClickListener(this);
        buttonRestart.setOnClickListener(this);

        // Taking focus lets the view receive key events, which onKeyDown needs to close the view
        // on Back.
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();

        hostMaps = new ArrayList<>();
        // Any failure, such as a missing file, invalid JSON or a missing "maps" array, leaves
        // hostMaps with whatever pairs were added before the error. The list is rendered anyway.
        try {
            File file = new File("/data/data/com.example.browser.common.settings/files/host_hack.json");
            String fileText = FileUtils.readFile(file);
            JSONObject json = new JSONObject(fileText);
            JSONArray maps = json.optJSONArray("maps");
            for (int i = 0; i < maps.length(); i++) {
                JSONObject map = maps.optJSONObject(i);
                // optString gives an empty string for a missing key, so a loaded pair may have an
                // empty side.
                String original = map.optString("original");
                String replacement = map.optString("replacement");
                hostMaps.add(new Pair<String, String>(original, replacement));
            }
            if (!hostMaps.isEmpty()) {
                // Sorting happens only here on load; pairs added later through the dialog are
                // appended unsorted.
                Collections.sort(hostMaps, new PairKeyComparator());
            }
        } catch (Exception e) {
        }
        renderItemViews();
    }

    /**
     * Forwards to showEditDialog, so a caller holding only the view can open the dialog for a row.
     * An index outside the list opens it in add mode.
     */
    public static void openEditDialog(DebugUtils$HostHackView view, int index) {
        view.showEditDialog(index);
    }

    /**
     * Forwards to renderItemViews so holders of the view can rebuild the rows after changing
     * hostMaps.
     */
    public static void refreshItemViews(DebugUtils$HostHackView view) {
        view.renderItemViews();
    }

    public final void saveHostMaps() {
        // Reset first so an earlier failure does not block a later restart.
        saveFailed = false;
        try {
            JSONObject json = new JSONObject();
            JSONArray maps = new JSONArray();
            for (Pair<String, String> hostMap : hostMaps) {
                // Pairs with both sides empty are dropped. A pair with only one side set is still
                // written.
                if (!TextUtils.isEmpty(hostMap.first) ||
                        !TextUtils.isEmpty(hostMap.second)) {
                    JSONObject map = new JSONObject();
                    map.put("original", hostMap.first);
                    map.put("replacement", hostMap.second);
                    maps.put(map);
                }
            }
            json.put("maps", maps);
            File file = new File("/data/data/com.example.browser.common.settings/files/host_hack.json");
            // The output is indented by 2 spaces. Write failures are shown in a toast and recorded
            // in saveFailed.
            if (!FileUtils.writeFile(json.toString(2), file)) {
                // Turning the false return into an exception sends it through the same catch as
                // JSON errors.
                throw new IOException(file.getPath());
            }
        } catch (Exception e) {
            saveFailed = true;
            Toast.makeText(getContext(), String.valueOf(e), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Handles four ids: one removes the view from its parent, one opens the dialog in add
        // mode, and the restart and save button ids set in the constructor restart or save.
        switch (v.getId()) {
            case 2114586859:{
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup)getParent()).removeView(this);
                }
                break;
            }
            case 2114586861:{
                showEditDialog(-1);
                break;
            }
            case 2114585250:{
                // Saves first. If the save failed, the restart is abandoned so the in-memory edits
                // are not lost with the process.
                saveHostMaps();
                if (saveFailed) {
                    break;
                }
                AlarmManager alarmManager = (AlarmManager) getContext()
                        .getSystemService(Context.ALARM_SERVICE);
                Intent restart = new Intent(getContext(), BrowserActivity.class);
                restart.setAction(Intent.ACTION_MAIN);
                restart.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent pendingIntent =
                        PendingIntent.getActivity(getContext(), 0, restart, 0);
                // The alarm starts the activity 100 ms from now. That is after the process is
                // killed below, so the app comes back in a new task.
                alarmManager.set(AlarmManager.ELAPSED_REALTIME,
                        SystemClock.elapsedRealtime() + 100, pendingIntent);
                Process.killProcess(Process.myPid());
                break;
            }
            case 2114585249:{
                saveHostMaps();
                break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back detaches the view from its parent and is consumed even if there is no parent. Other
        // keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                event.getAction()==KeyEvent.ACTION_DOWN) {
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup)getParent()).removeView(this);
            }
            return true;
        }
        return false;
    }

    public final void renderItemViews() {
        ViewGroup listView = findViewById(2114585165);
        // Every row is cleared and rebuilt, so the indexes captured in the listeners match the
        // current list positions.
        listView.removeAllViews();
        for (int i=0; i<hostMaps.size(); i++) {
            Pair<String, String> item = hostMaps.get(i);
            String original = item.first;
            String replacement = item.second;
            ViewGroup itemView = (ViewGroup)LayoutInflater.from(getContext())
                    .inflate(2114781448, (ViewGroup)findViewById(2114585165), false);
            TextView textView = itemView.findViewById(R.id.text);
            // Each row shows the original after a cross mark and the replacement after a check
            // mark on a second line.
            textView.setText("\u2718  " + original + "\n" + "\u2714  " + replacement);
            textView.setOnClickListener(new EditClickListener(this, i));
            itemView.findViewById(2114585224).setOnClickListener(new DeleteClickListener(this, i));
            listView.addView(itemView);
        }
    }

    public final void showEditDialog(int index) {
        // Any index outside the list, such as the -1 used by the add action, opens the dialog in
        // add mode with empty fields.
        final boolean isEdit = (index >= 0 && index<hostMaps.size());
        ViewGroup dialogView = (ViewGroup)LayoutInflater.from(getContext())
                .inflate(2114781447, null);
        DialogBuilder.Builder builder = new DialogBuilder.Builder(getContext());
        builder.setTitle(isEdit ? 2115044214 : 2115044213);
        builder.params.titleBackgroundVisibility = 0;
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        final TextView titleView = dialogView.findViewById(2114586264);
        final TextView contentView = dialogView.findViewById(2114586519);
        if (isEdit) {
            Pair<String, String> item = hostMaps.get(index);
            titleView.setText(item.first);
            contentView.setText(item.second);
        }
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case 2114585250: {
                        // Both fields must be non-empty. Otherwise a toast is shown and the dialog
                        // stays open.
                        if (titleView.length() > 0 && contentView.length() > 0) {
                            Pair<String, String> item = new Pair<>(
                                    titleView.getText().toString(),
                                    contentView.getText().toString());
                            if (isEdit) {
                                // Removing and then inserting at the same index replaces the pair
                                // in place, so its position and the row indexes stay the same.
                                hostMaps.remove(index);
                                hostMaps.add(index, item);
                            } else {
                                hostMaps.add(item);
                            }
                            // The change lives only in memory until save or restart writes the
                            // file.
                            dialog.dismiss();
                            renderItemViews();
                        } else {
                            ToastUtils.show(2115044215);
                        }
                        break;
                    }
                    case 2114585249:{
                        dialog.dismiss();
                        break;
                    }
                }
            }
        };
        dialogView.findViewById(2114585250).setOnClickListener(onClickListener);
        dialogView.findViewById(2114585249).setOnClickListener(onClickListener);
        dialog.show();
    }

}
