/*
 * Hosts the self-service scoring screen: it first puts the common score-record form into its child
 * container, then asks ScoreAPI for the user's same-day score. Depending on the reply, it offers
 * to resume an unfinished record or pushes a chooser for what to score. Every child fragment goes
 * into fragment_container through FragmentUtils.showFragment with a tag. Only the chooser is added
 * to the back stack, and hideChooseScoreObjectFragment pops it. The class implements
 * ScoreFragmentController and hands itself to each ChooseScoreObjectFragment it creates, so the
 * chooser can reach the controller methods at the end of this class.
 */
package com.dalmeno.golf.gui.score;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectView;
import com.android.pc.util.Handler_Inject;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.GetSamedayScoreResponse;
import com.dalmeno.golf.bean.TeamActivitySignUp;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.ScoreAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.fragment.BaseFragment;
import com.dalmeno.golf.gui.common.fragment.FragmentUtils;
import com.dalmeno.golf.gui.common.fragment.OpV4FragmentGetter;
import com.dalmeno.golf.gui.common.fragment.Operation;
import com.dalmeno.golf.gui.common.fragment.V4FragmentGetter;
import com.dalmeno.golf.gui.score.record.ScoreRecordActivity;
import com.dalmeno.golf.utils.DialogUtil;

/**
 * 自助记账计分 顶层 fragment
 */
public class SelfHelpScoreFragment extends BaseFragment implements ScoreFragmentController {

    /**
     * Filled by Handler_Inject.injectFragment in onCreateView, so it stays null until the view has
     * been inflated.
     */
    @InjectView
    private FrameLayout fragment_container;

    @InjectView
    private FrameLayout alert_has_no_finish_score;



    public static SelfHelpScoreFragment newInstance() {
        return new SelfHelpScoreFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false leaves attaching to the fragment manager, which adds the returned view to
        // container itself.
        View view = inflater.inflate(R.layout.fragment_self_help_score, container, false);
        // Must run after inflation, because the injected fields are looked up in this view.
        Handler_Inject.injectFragment(this, view);
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The common form is shown before the request is sent, so the container has content while
        // the reply is pending; the reply may then stack the chooser above it.
        showCreateCommonScoreRecordFragment();
        ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);
        scoreAPI.getTodayScore(App.app.getUserId_2(), new PrintMessageCallback<GetSamedayScoreResponse>() {
            @Override
            public void onSuccess(final GetSamedayScoreResponse result) {
                // The reply can arrive after the fragment has been detached; returning here keeps
                // getChildFragmentManager and getString, which throw on a detached fragment, from
                // running.
                if (getActivity() == null)
                    return;
                if (result.isPackSuccess()) {
                    // A negative scoreKey is treated like 0 and takes the else branch.
                    if (result.getScoreKey() > 0) {// 不为0 表示有未完成的记分数据
                        DialogUtil.showAlertDialog(
                                getChildFragmentManager(),
                                getString(R.string.continue_scoring),
                                new DialogUtil.TipAlertDialogCallBack() {
                                    @Override
                                    public void onPositiveButtonClick(
                                            DialogInterface dialog, int which) {
                                        // Finishes the host activity before starting
                                        // ScoreRecordActivity with the unfinished scoreKey, so the
                                        // resumed record replaces this screen rather than sitting
                                        // above it; finish() only schedules destruction, so
                                        // activity can still start the new one.
                                        dialog.dismiss();
                                        activity.finish();
                                        ScoreRecordActivity.start(activity,
                                                result.getScoreKey(), false,
                                                null, false, -1, false);
                                    }

                                    @Override
                                    public void onNegativeButtonClick(
                                            DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Declining to resume leads to the same isacBoolean check
                                        // as the no-unfinished-record branch; when it is false,
                                        // only the common form from onViewCreated stays shown.
                                        if(result.isacBoolean()) {
                                            FragmentUtils.showFragment(getChildFragmentManager(), R.id.fragment_container, new OpV4FragmentGetter() {
                                                @Override
                                                public Operation[] operations() {
                                                    // Putting the chooser on the back stack is what lets
                                                    // hideChooseScoreObjectFragment pop it and reveal
                                                    // the form beneath.
                                                    return new Operation[]{Operation.addToBackStack};
                                                }

                                                @Override
                                                public Fragment getFragment() {
                                                    // Passes false, the current user id and an empty
                                                    // string; setController gives the chooser this
                                                    // fragment as its ScoreFragmentController.
                                                    ChooseScoreObjectFragment fragment = ChooseScoreObjectFragment.newInstance(false, App.app.getUserId_2(), "");
                                                    fragment.setController(SelfHelpScoreFragment.this);
                                                    return fragment;
                                                }

                                                @Override
                                                public String getTag() {
                                                    return "ChooseScoreObjectFragment";
                                                }
                                            });
                                        }
                                    }
                                });
                    } else {
                        // Same chooser setup as the negative-button path above; keep both in step
                        // when changing it.
                        if(result.isacBoolean()) {
                            FragmentUtils.showFragment(getChildFragmentManager(), R.id.fragment_container, new OpV4FragmentGetter() {
                                @Override
                                public Operation[] operations() {
                                    return new Operation[]{Operation.addToBackStack};
                                }

                                @Override
                                public Fragment getFragment() {
                                    ChooseScoreObjectFragment fragment = ChooseScoreObjectFragment.newInstance(false, App.app.getUserId_2(), "");
                                    fragment.setController(SelfHelpScoreFragment.this);
                                    return fragment;
                                }

                                @Override
                                public String getTag() {
                                    return "ChooseScoreObjectFragment";
                                }
                            });
                        }
                    }
                } else {
                    // A response that arrives after the fragment has left its activity has
                    // already returned above; activity is null only for a non-Activity host.
                    if (activity != null) {
                        // When the server reports failure, its message is shown as a short toast.
                        Toast.makeText(activity, result.getPackResultMsg(),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }

        });

    }

    @Override
    public void showCreateCommonScoreRecordFragment() {
        // Uses the plain V4FragmentGetter, which supplies no operations such as addToBackStack,
        // unlike the chooser's OpV4FragmentGetter.
        FragmentUtils.showFragment(getChildFragmentManager(), R.id.fragment_container, new V4FragmentGetter() {
            @Override
            public Fragment getFragment() {
                return CreateCommonScoreRecordFragment.newInstance();
            }

            @Override
            public String getTag() {
                return "CreateCommonScoreRecordFragment";
            }
        });
    }

    @Override
    public void showCreateActivityScoreRecordFragment(final long activityKey, final long ballKey, final String ballName, final String scoreName, final TeamActivitySignUp teamActivitySignUp, final boolean isCaddie) {
        // The six arguments are captured as finals and passed to newInstance in a different order,
        // with scoreName before ballKey; keep that mapping if either signature changes.
        FragmentUtils.showFragment(getChildFragmentManager(), R.id.fragment_container, new V4FragmentGetter() {
            @Override
            public Fragment getFragment() {
                return CreateActivityScoreRecordFragment.newInstance(activityKey,scoreName,ballKey,ballName,teamActivitySignUp,isCaddie);
            }

            @Override
            public String getTag() {
                return "CreateActivityScoreRecordFragment";
            }
        });
    }

    @Override
    public void hideChooseScoreObjectFragment() {
        // Pops the newest child back-stack entry; in this class only the chooser is shown with
        // addToBackStack, so that entry is the chooser.
        getChildFragmentManager().popBackStack();
    }
}
