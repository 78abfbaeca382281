/*
 * Lets the user pick a province for ball-park booking and returns the picked name to the caller as
 * an activity result. init creates the location helper and adapter, and setupView then asks
 * BookBallApi for the province list and hands it to the adapter. The adapter calls back through
 * its handler interface. refreshLocation spins a view while one location fix is fetched, then
 * writes the province into a text view. onProvinceClick puts a non-empty name in the "data" extra
 * and closes the screen. Spinners still running are kept in runningAnimators so that onDestroy can
 * end them and stop the location helper.
 */
package com.dalmeno.golf.gui.booking;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.GetBookProvinceListResponse;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.BookBallApi;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.location.Location;
import com.dalmeno.golf.function.location.LocationHelper;
import com.dalmeno.golf.function.location.LocationListener;
import com.dalmeno.golf.gui.booking.adapter.ChooseBallParkProvinceAdapter;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.common.recyclerview.multi.MultiRecyclerView;

@InjectLayer(parent = R.id.common, value = R.layout.activitiy_choose_ball_park_province)
public class ChooseBallParkProvinceActivity extends BasicActivity implements ChooseBallParkProvinceAdapter.ChooseBallParkProvinceHandler {
    @InjectView
    private MultiRecyclerView multi_recycler_view;
    private ChooseBallParkProvinceAdapter adapter;
    private LocationHelper locationHelper;
    /**
     * Holds the spin animations that have not yet received a location, so that onDestroy can end
     * any left over.
     */
    private final List<ObjectAnimator> runningAnimators = new ArrayList<>();

    /**
     * The caller gets the picked name back in onActivityResult for the same requestCode and reads
     * it with getData.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ChooseBallParkProvinceActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Reads the extra that onProvinceClick writes; it is null when the result intent carries no
     * such extra.
     */
    public static String getData(Intent intent) {
        return intent.getStringExtra("data");
    }

    @InjectInit
    void init() {
        locationHelper = new LocationHelper(this);
        initTitle("选择省市");
        // The adapter starts with no data; setupView fills it once the province request succeeds.
        adapter = new ChooseBallParkProvinceAdapter(null, this);
        adapter.setChooseBallParkProvinceHandler(this);
        multi_recycler_view.setLayoutManager(new LinearLayoutManager(this));
        multi_recycler_view.setAdapter(adapter);
        setupView();
    }

    private void setupView() {
        BookBallApi bookBallApi = APIFactory.get(BookBallApi.class);
        bookBallApi.getBookProvinceList(new PrintMessageCallback<GetBookProvinceListResponse>() {
            @Override
            public void onSuccess(GetBookProvinceListResponse result) {
                adapter.setDataList(result.getAreaList());
            }
        });
    }

    @Override
    public void refreshLocation(View clickView, View animateView, final TextView targetView) {
        // Turning 0 to 360 degrees in 1000 ms, repeated forever with a linear interpolator, gives
        // a steady spin of one turn per second.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(animateView, "rotation", 0f, 360f);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(1000).start();
        runningAnimators.add(animator);
        locationHelper.getLocationOnce(new LocationListener() {
            @Override
            public void onReceiveLocation(Location location) {
                // The rotation repeats forever, so it only stops when a location arrives. If none
                // is received, it keeps spinning until the screen is destroyed.
                animator.end();
                runningAnimators.remove(animator);
                // Every occurrence of the two characters is removed, not only a trailing one; an
                // empty province leaves the current text unchanged.
                if (!TextUtils.isEmpty(location.getProvince())) {
                    targetView.setText(location.getProvince().replaceAll("省", "").replaceAll("市", ""));
                }
            }
        }, false);
    }

    @Override
    public void onProvinceClick(String provinceName) {
        // A null or empty name is ignored, so the screen stays open and no result is set.
        if (!TextUtils.isEmpty(provinceName)) {
            // The launching intent is reused as the result carrier.
            Intent intent = getIntent();
            intent.putExtra("data", provinceName);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // locationHelper is still null if init never ran, so it is checked first.
        if (locationHelper != null) {
            locationHelper.stop();
        }
        for (ObjectAnimator animator : runningAnimators) {
            animator.end();
        }
        // Clearing the list drops references to the ended animators.
        runningAnimators.clear();
    }
}
