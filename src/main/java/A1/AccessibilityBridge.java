package A1;

import alberen.maaleadummim.StreetActivity;
import alberen.maaleadummim.WebbrowserActivity;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built with a message, it is a loading view: a spinner and the message over the whole parent,
 * shown until it is dismissed. Built with a kind, it is a listener: kind 18 filters
 * StreetActivity's streets, kind 20 reloads WebbrowserActivity's page on a pull.
 */
public final class AccessibilityBridge implements SearchView.OnQueryTextListener, SwipeRefreshLayout.OnRefreshListener {
    public final int kind;
    public final Activity activity;
    public View view;

    public AccessibilityBridge(Activity activity, String message) {
        this.kind = -1;
        this.activity = activity;
        RelativeLayout layout = new RelativeLayout(activity);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        layout.setBackgroundColor(Color.argb(200, 255, 255, 255));
        // Swallows touches so the screen beneath cannot be used while loading.
        layout.setClickable(true);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams center = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        center.addRule(RelativeLayout.CENTER_IN_PARENT);
        column.addView(new ProgressBar(activity));
        TextView text = new TextView(activity);
        text.setText(message);
        text.setTextColor(Color.BLACK);
        column.addView(text);
        layout.addView(column, center);
        this.view = layout;
    }

    public AccessibilityBridge(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    public final void setVisible(Boolean visible) {
        this.view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void show() {
        setVisible(Boolean.TRUE);
    }

    /**
     * Hides the loading view; it stays attached, so show() brings it back.
     */
    public final void dismiss(boolean immediately) {
        setVisible(Boolean.FALSE);
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        switch (kind) {
            case 18: {
                StreetActivity streetActivity = (StreetActivity) activity;
                // With no streets loaded, none yet or after a failed load, there is nothing to
                // filter.
                if (StreetActivity.streetList == null) {
                    return false;
                }
                // As for cities: an empty query restores the whole list, any other keeps the
                // streets whose name contains it.
                if (newText.equals("")) {
                    StreetActivity.populateList(streetActivity, StreetActivity.streetList);
                    return false;
                }
                ArrayList<JSONObject> resultList = new ArrayList<>();
                for (JSONObject street : StreetActivity.streetList) {
                    try {
                        if (street.getString("name").contains(newText)) {
                            resultList.add(street);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                StreetActivity.sectionList = resultList.toArray(new JSONObject[0]);
                StreetActivity.populateList(streetActivity, StreetActivity.sectionList);
                return false;
            }
            default:
                return false;
        }
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public final void onRefresh() {
        switch (kind) {
            case 20:
                ((WebbrowserActivity) activity).webView.reload();
                return;
            default:
                return;
        }
    }
}
