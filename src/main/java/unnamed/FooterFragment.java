/*
 * A bottom navigation bar with six tabs: home, learn, quiz, more, help desk and search. onAttach
 * stores the host activity. getViewReferences fills the layout, icon and text fields, so it must
 * run before initViews, which wires clicks, sets tab visibility and calls updateFooterHighlight.
 * The highlight colors the tab that matches the host activity's type with the theme color and the
 * rest black. A tap may log an analytics event and then starts the tab's activity; learn, quiz and
 * more pass the current program id read from shared preferences.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavia.main.activities.AutoPlayContent;
import com.evdavia.main.activities.BurgerMenu;
import com.evdavia.main.activities.EPubReader;
import com.evdavia.main.activities.ElementsListActivity;
import com.evdavia.main.activities.FinalResultActivity;
import com.evdavia.main.activities.HelpDeskHomePageActivity;
import com.evdavia.main.activities.HelpDeskTickets;
import com.evdavia.main.activities.HomeScreenActivity;
import com.evdavia.main.activities.ModuleListActivity;
import com.evdavia.main.activities.QuizSectionActivity;
import com.evdavia.main.activities.QuizTitlePage;
import com.evdavia.main.activities.QuizUnitListPage;
import com.evdavia.main.activities.SearchActivity;
import com.evdavia.main.activities.SectionPageActivity;
import com.evdavia.main.activities.SummaryCardsActivity;
import com.evdavia.main.network.rest.ApiConstants;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.main.utilities.contants.AppConstants;
import com.evdavia.pcp.R;

import libs.evdavia.com.activityhandler.BaseClassHelper;
import libs.evdavia.com.activityhandler.BaseFragment;

public class FooterFragment extends BaseFragment implements  View.OnClickListener {

    /**
     * Created by the first getInstance call and returned by every later call.
     */
    public static FooterFragment instance = null;
    public RelativeLayout homeLayout, quizLayout, learnLayout, helpdeskLayout, searchLayout, moreLayout;
    public ImageView homeIcon, learnIcon, quizIcon, moreIcon, helpdeskIcon, searchIcon;
    public TextView homeText, learnText, quizText, moreText, helpdeskText, searchText;
    /**
     * Set in onAttach. While it is null, updateFooterHighlight changes no colors, and openHome,
     * openSectionPage and openQuiz do nothing.
     */
    public Activity activity;

    public static FooterFragment getInstance() {
        if (instance == null) {
            instance = new FooterFragment();
        }
        return instance;
    }

    @Override
    public View getDefaultLayout(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so the view is returned for the fragment's container to add
        // rather than being added here.
        return inflater.inflate(R.layout.action_footer, container, false);
    }

    @Override
    public void getViewReferences(View convertView) {
        // Each layout, icon and text is looked up by id in the action_footer layout; the color
        // helpers skip a pair whose lookup returned null.
        homeLayout = getRelativeLayout(convertView, R.id.rl_fotter_home);
        quizLayout = getRelativeLayout(convertView, R.id.rl_fotter_quiz);
        learnLayout = getRelativeLayout(convertView, R.id.rl_fotter_learn);
        moreLayout = getRelativeLayout(convertView, R.id.rl_fotter_more);
        searchLayout = getRelativeLayout(convertView, R.id.rl_fotter_search);
        helpdeskLayout = getRelativeLayout(convertView, R.id.rl_fotter_helpdesk);


        homeIcon = getImageView(convertView, R.id.iv_footer_home);
        homeText = getTextView(convertView, R.id.tv_footer_home);

        learnIcon = getImageView(convertView, R.id.iv_footer_learn);
        learnText = getTextView(convertView, R.id.tv_footer_learn);

        quizIcon = getImageView(convertView, R.id.iv_footer_quiz);
        quizText = getTextView(convertView, R.id.tv_footer_quiz);

        moreIcon = getImageView(convertView, R.id.iv_footer_more);
        moreText = getTextView(convertView, R.id.tv_footer_more);

        helpdeskIcon = getImageView(convertView, R.id.iv_footer_helpdesk);
        helpdeskText = getTextView(convertView, R.id.tv_footer_helpdesk);

        searchIcon = getImageView(convertView, R.id.iv_footer_search);
        searchText = getTextView(convertView, R.id.tv_footer_search);

    }

    @Override
    public void initViews() {
        // All six tab layouts share this fragment as click listener; onClick tells them apart by
        // view id.
        BaseClassHelper.setOnClickListener(this, homeLayout, quizLayout, learnLayout, helpdeskLayout, moreLayout, searchLayout);

       // The quiz tab is always shown, while the help desk tab depends on its feature flag.
       quizLayout.setVisibility(View.VISIBLE);

        if(FeatureFlags.helpDeskEnabled){
            helpdeskLayout.setVisibility(View.VISIBLE);
        }else{
            helpdeskLayout.setVisibility(View.GONE);
        }
        updateFooterHighlight();
    }

    /**
     * Checks run in order and the first matching activity type wins, so only one tab gets the
     * theme color. For example, an EPubReader host colors learn and blackens the other five, and
     * an unlisted activity blackens all six.
     */
    public void updateFooterHighlight() {
        if (activity != null) {
            if (activity instanceof HomeScreenActivity) {
                applyThemeColor(homeIcon, homeText);
                applyBlackColor(learnIcon, learnText);
                applyBlackColor(quizIcon, quizText);
                applyBlackColor(moreIcon, moreText);
                applyBlackColor(helpdeskIcon, helpdeskText);
                applyBlackColor(searchIcon, searchText);
            } else if (activity instanceof SectionPageActivity ||
                    activity instanceof ModuleListActivity ||
                    activity instanceof SummaryCardsActivity ||
                    activity instanceof AutoPlayContent ||
                    activity instanceof EPubReader ||
                    activity instanceof FinalResultActivity) {

                // Content screens such as sections, modules, summary cards, autoplay, the e-pub
                // reader and final results all count as the learn tab.
                applyThemeColor(learnIcon, learnText);
                applyBlackColor(homeIcon, homeText);
                applyBlackColor(quizIcon, quizText);
                applyBlackColor(moreIcon, moreText);
                applyBlackColor(helpdeskIcon, helpdeskText);
                applyBlackColor(searchIcon, searchText);


            } else if (activity instanceof QuizSectionActivity ||
                    activity instanceof QuizTitlePage ||
                    activity instanceof QuizUnitListPage) {

                applyThemeColor(quizIcon, quizText);
                applyBlackColor(homeIcon, homeText);
                applyBlackColor(learnIcon, learnText);
                applyBlackColor(moreIcon, moreText);
                applyBlackColor(helpdeskIcon, helpdeskText);
                applyBlackColor(searchIcon, searchText);
            } else if (activity instanceof BurgerMenu) {
                applyThemeColor(moreIcon, moreText);
                applyBlackColor(homeIcon, homeText);
                applyBlackColor(learnIcon, learnText);
                applyBlackColor(quizIcon, quizText);
                applyBlackColor(helpdeskIcon, helpdeskText);
                applyBlackColor(searchIcon, searchText);
            } else if (activity instanceof HelpDeskHomePageActivity ||
                    activity instanceof HelpDeskTickets) {
                applyThemeColor(helpdeskIcon, helpdeskText);
                applyBlackColor(homeIcon, homeText);
                applyBlackColor(learnIcon, learnText);
                applyBlackColor(quizIcon, quizText);
                applyBlackColor(moreIcon, moreText);
                applyBlackColor(searchIcon, searchText);
            } else if (activity instanceof ElementsListActivity) {
                applyThemeColor(learnIcon, learnText);
                applyBlackColor(homeIcon, homeText);
                applyBlackColor(quizIcon, quizText);
                applyBlackColor(moreIcon, moreText);
                applyBlackColor(helpdeskIcon, helpdeskText);
                applyBlackColor(searchIcon, searchText);
            } else if (activity instanceof SearchActivity) {
                applyThemeColor(searchIcon, searchText);
                applyBlackColor(homeIcon, homeText);
                applyBlackColor(learnIcon, learnText);
                applyBlackColor(quizIcon, quizText);
                applyBlackColor(moreIcon, moreText);
                applyBlackColor(helpdeskIcon, helpdeskText);
            } else {
                applyBlackColor(homeIcon, homeText);
                applyBlackColor(learnIcon, learnText);
                applyBlackColor(quizIcon, quizText);
                applyBlackColor(moreIcon, moreText);
                applyBlackColor(helpdeskIcon, helpdeskText);
                applyBlackColor(searchIcon, searchText);
            }
        }
    }

    /**
     * Colors the icon through a color filter and the text directly; a pair with either view null
     * is left unchanged.
     */
    public final void applyThemeColor(ImageView iv, TextView tv) {
        if (iv != null && tv != null) {
            iv.setColorFilter(getResources().getColor(R.color.theme_color));
            tv.setTextColor(getResources().getColor(R.color.theme_color));
        }
    }

    public final void applyBlackColor(ImageView iv, TextView tv) {
        if (iv != null && tv != null) {
            iv.setColorFilter(getResources().getColor(R.color.black));
            tv.setTextColor(getResources().getColor(R.color.black));
        }
    }


    @Override
    public void extractArguments(Bundle arguments) {
        if (arguments != null) {
            arguments.getInt("current_view", 1);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getActivity, not the context argument, is stored and used by the highlight and all
        // navigation methods.
        activity = getActivity();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_fotter_home:
                if(FeatureFlags.eventTrackingEnabled){
                    ApiConstants.burger_menu_items_clicked = false;
                    SMUDEUtils.myEventForFooterAndBurgerMenuItems(activity, ApiConstants.EVENT_NAME_FOOTER_FRAGMENT_HOME,"");
                }
                openHome();
                break;

            case R.id.rl_fotter_learn:
                if(FeatureFlags.eventTrackingEnabled){
                    ApiConstants.burger_menu_items_clicked = false;
                    SMUDEUtils.myEventForFooterAndBurgerMenuItems(activity, ApiConstants.EVENT_NAME_FOOTER_FRAGMENT_LEARN,"");
                }
                openLearn();
                break;

            case R.id.rl_fotter_more:
                if(FeatureFlags.eventTrackingEnabled){
                    ApiConstants.burger_menu_items_clicked = false;
                    SMUDEUtils.myEventForFooterAndBurgerMenuItems(activity, ApiConstants.EVENT_NAME_FOOTER_FRAGMENT_MORE,"");
                }
                openMore();
                break;

            case R.id.rl_fotter_quiz:
                if(FeatureFlags.eventTrackingEnabled){
                    ApiConstants.burger_menu_items_clicked = false;
                    SMUDEUtils.myEventForFooterAndBurgerMenuItems(activity, ApiConstants.EVENT_NAME_FOOTER_FRAGMENT_QUIZ,"");
                }
                openQuiz();
                break;
            case R.id.rl_fotter_helpdesk:
                if(FeatureFlags.eventTrackingEnabled){
                    ApiConstants.burger_menu_items_clicked = false;
                    SMUDEUtils.myEventForFooterAndBurgerMenuItems(activity, ApiConstants.EVENT_NAME_FOOTER_FRAGMENT_HELPDESK,"");
                }
                openHelpDesk();
                break;
            case R.id.rl_fotter_search:
                if(FeatureFlags.eventTrackingEnabled){
                    ApiConstants.burger_menu_items_clicked = false;
                    SMUDEUtils.myEventForFooterAndBurgerMenuItems(activity, ApiConstants.EVENT_NAME_FOOTER_FRAGMENT_SEARCH,"");
                }
                openSearch();
                break;

            default:
                break;
        }
    }

    /**
     * Tapping home on the home screen does nothing. NEW_TASK together with CLEAR_TASK clears the
     * existing task before home starts, so Back from home leaves the app instead of returning to
     * the previous screen.
     */
    public final void openHome() {
        if (activity != null) {
            if (activity instanceof HomeScreenActivity) {
                return;
            }
            Intent intent = new Intent(activity, HomeScreenActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }
    /**
     * Nothing happens until a current program id is stored. REORDER_TO_FRONT brings an existing
     * SectionPageActivity forward instead of creating another copy.
     */
    public void openSectionPage() {
        if(activity != null) {
            String currentProgId = SharedPreferencesUtil.readPreferences(activity, AppConstants.PREF_CURRENT_PROGRAM_ID, null);
            if (currentProgId != null) {
                Bundle bundle = new Bundle();
                bundle.putString("prog_id", currentProgId);
                Intent intent = new Intent(activity, SectionPageActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }
    /**
     * The feature flag picks the LearnNavigator route; otherwise learn opens the section page for
     * the stored program.
     */
    public void openLearn() {
        if (FeatureFlags.learnNavigatorEnabled) {
            LearnNavigator navigator = new LearnNavigator(activity);
            navigator.open();
        } else {
            openSectionPage();
        }
    }

    /**
     * Same pattern as the section page: it needs a stored program id and reorders an existing
     * QuizSectionActivity to the front.
     */
    public final void openQuiz() {
        if(activity != null) {
            String currentProgId = SharedPreferencesUtil.readPreferences(activity, AppConstants.PREF_CURRENT_PROGRAM_ID, null);
            if (currentProgId != null) {
                Bundle bundle = new Bundle();
                bundle.putString("prog_id", currentProgId);
                Intent intent = new Intent(activity, QuizSectionActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }
    /**
     * BurgerMenu opens only when StringUtils.isEmpty rejects the stored program id; the id is
     * passed on as "prog_id".
     */
    public final void openMore() {
        String currentProgId = SharedPreferencesUtil.readPreferences(activity, AppConstants.PREF_CURRENT_PROGRAM_ID, null);
        if (!StringUtils.isEmpty(currentProgId)) {
            Bundle bundle = new Bundle();
            bundle.putString("prog_id", currentProgId);
            Intent in = new Intent(activity, BurgerMenu.class);
            in.putExtras(bundle);
            startActivity(in);
        }
    }

    /**
     * Help desk and search need no program id and always start, bringing an existing instance
     * forward.
     */
    public final void openHelpDesk() {
        Intent intent = new Intent(activity, HelpDeskHomePageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    public final void openSearch() {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }
}
