/*
 * A navigation-drawer panel that, once inflated from XML, adds its own content layout, binds its
 * child views and fills in the version label. It then asks the chatting server for the user's
 * country. A country code of "KR" reveals the invite item and the banner, and the server's
 * language code fills the language label when no preferred language is saved. Click handlers start
 * share, store, board, feedback and banner intents. The language picker loads the enabled language
 * codes, shows their display names in a list dialog and saves the chosen code under
 * PRIORITY_LANGUAGE.
 */
package kr.pelvara.drugchat.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.common.collect.Lists;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import kr.pelvara.drugchat.R;
import kr.pelvara.drugchat.board.BoardActivity;
import kr.pelvara.drugchat.chatting.http.ChattingServerApi;
import kr.pelvara.drugchat.common.Common;
import kr.pelvara.drugchat.country.CountryDto;
import kr.pelvara.drugchat.http.RetrofitManager;
import kr.pelvara.drugchat.utils.CollectionUtils;
import kr.pelvara.drugchat.utils.LocaleUtils;
import kr.pelvara.drugchat.utils.SrPreference;
import kr.pelvara.drugchat.utils.StringUtils;
import kr.pelvara.drugchat.utils.VersionUtils;

import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Works only when the context is an RxAppCompatActivity, because selectLanguage casts it to get a
 * fragment manager for the dialog.
 */
public class DrawerView extends LinearLayout {

    @BindView(R.id.textViewVersion)
    TextView textViewVersion;
    @BindView(R.id.textViewSelectedLanguage)
    TextView textViewSelectedLanguage;
    @BindView(R.id.textViewInviteFriend)
    TextView textViewInviteFriend;
    @BindView(R.id.imageViewBanner)
    ImageView imageViewBanner;
    /**
     * Set in onFinishInflate; selectLanguage reuses it, so clicks are expected only after
     * inflation has finished.
     */
    private ChattingServerApi chattingServerApi;

    public DrawerView(Context context) {
        super(context);
    }

    public DrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * All setup happens here rather than in the constructors, so the panel is filled only when it
     * is inflated from XML.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // With a null root, the layout_* attributes on the inflated root are ignored, and addView
        // gives the child default layout params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_drawer_view, null);
        addView(view);

        // Must follow addView, because binding looks the ids up inside this view's hierarchy and
        // fails on any view that is not yet attached.
        ButterKnife.bind(this);

        // If the string resource reads "Version" and the version name is "1.0.0", the label shows
        // "Version (1.0.0)".
        String version = Common.getString(R.string.version) + " (" + VersionUtils.getVersionName() + ")";
        textViewVersion.setText(version);

        chattingServerApi = RetrofitManager.getChattingServerApi();
        RetrofitManager.process(getContext(), chattingServerApi.myCountry(), new Action1<CountryDto>() {
            @Override
            public void call(CountryDto result) {
                // The code only ever makes these views visible, so for any other country they keep
                // the visibility set in the layout.
                boolean korean = StringUtils.isEquals(result.getCountryCode(), "KR");
                if (korean) {
                    textViewInviteFriend.setVisibility(View.VISIBLE);
                    imageViewBanner.setVisibility(View.VISIBLE);
                }
            }
        });

        // The default is null; isNotEmpty treats both null and an empty saved value as "no
        // preference", which sends control to the server fallback.
        String languageCode = SrPreference.getString(SrPreference.PRIORITY_LANGUAGE, null);
        if (StringUtils.isNotEmpty(languageCode)) {
            String displayLanguage = LocaleUtils.getDisplayLanguage(languageCode);
            textViewSelectedLanguage.setText(displayLanguage);
        } else {
            // Makes a second myCountry request, used only to get the server-reported language code
            // for the label; nothing is saved to preferences here.
            RetrofitManager.process(getContext(), chattingServerApi.myCountry(), new Action1<CountryDto>() {
                @Override
                public void call(CountryDto result) {
                    String displayLanguage = LocaleUtils.getDisplayLanguage(result.getLanguageCode());
                    textViewSelectedLanguage.setText(displayLanguage);
                }
            });
        }
    }

    @OnClick(R.id.textViewInviteFriend)
    void inviteFriend() {
        // Sends fixed Korean-language plain text that ends with a store link, through ACTION_SEND
        // without a chooser.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        String text = "초간단 랜덤 채팅\n" +
                "유일하게 가입없이\n" +
                "일반메시지,\n" +
                "동영상메시지,\n" +
                "사진메시지,\n" +
                "음성메시지 를 보낼 수 있는 랜덤채팅 앱입니다.\n\n" +
                "모든 사진은 캡쳐할 수 없으며, 안심하시고 보내셔도 됩니다. ^^\n\n" +
                "당신이 대화를 시작하면 임의로 선택된 낯선사람과 랜덤적으로 1:1채팅을 할 수 있습니다.\n" +
                "또한 모든 대화는 익명으로 이루어지며,\n\n" +
                "이 랜덤채팅은 \"절대로\" 대화내용이 어디에든 기록되지 않습니다!!\n" +
                "안심하고 사용하시길 바랍니다. ^^\n\n" +
                "또한 이 랜덤채팅은 회원가입 없이 가능하여 간단히 사용가능합니다.\n\n" +
                "네트워크 상태가 끊어져도 상대방과의 연결이 끊어지지 않고,\n" +
                "정상으로 돌아오는 즉시 재연결 됩니다.\n\n" +
                "(랜덤채팅은 누구나 이용 가능한 무료 서비스입니다.)\n" +
                "https://play.google.com/store/apps/details?id=com.example.randomchat";

        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.setType("text/plain");
        getContext().startActivity(sendIntent);
    }

    @OnClick(R.id.textViewRating)
    void startPlayStore() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Uses this app's own package name, so the store page shown is this app's.
        intent.setData(Uri.parse("market://details?id=" + getContext().getPackageName()));
        getContext().startActivity(intent);
    }

    @OnClick(R.id.layoutSelectLanguage)
    void selectLanguage() {
        // Each tap fetches the enabled language codes anew and builds a fresh dialog from them.
        RetrofitManager.processWithProgress(getContext(), chattingServerApi.enableLanguages(), new Action1<List<String>>() {
            @Override
            public void call(List<String> languages) {
                BaseListDialog<String> listDialog = new BaseListDialog<>();

                // sort
                final List<String> languageList = Lists.newArrayList(languages);
                // Sorts a copy by display name, not by code, so the list order matches what the
                // user reads; the server's list itself is left untouched.
                Collections.sort(languageList, new Comparator<String>() {
                    @Override
                    public int compare(String code1, String code2) {
                        return LocaleUtils.getDisplayLanguage(code1).compareTo(LocaleUtils.getDisplayLanguage(code2));
                    }
                });

                // parse language
                List<String> displayLanguageList = CollectionUtils.extract(languageList, new Func1<String, String>() {
                    @Override
                    public String call(String languageCode) {
                        // Built from the sorted languageList, so index i in the display list and
                        // in languageList name the same language.
                        return LocaleUtils.getDisplayLanguage(languageCode);
                    }
                });

                // show
                listDialog.setListData(displayLanguageList);
                listDialog.setOnSelectItemListener(new BaseListDialog.OnSelectItemListener<String>() {
                    @Override
                    public void onSelected(String item, int position) {
                        // Maps the tapped position back to its code through the shared ordering;
                        // the code is saved, while the display name only updates the label.
                        final String languageCode = languageList.get(position);
                        SrPreference.putString(SrPreference.PRIORITY_LANGUAGE, languageCode);
                        textViewSelectedLanguage.setText(item);
                    }
                });
                // The cast throws ClassCastException if the view is hosted in any other kind of
                // context.
                listDialog.show(((RxAppCompatActivity) getContext()).getSupportFragmentManager(), "selectLanguageDialog");
            }
        });
    }

    @OnClick(R.id.textViewBoard)
    void randomBoard() {
        Intent intent = new Intent(getContext(), BoardActivity.class);
        getContext().startActivity(intent);
    }

    @OnClick(R.id.textViewFeedback)
    void feedback() {
        Uri uri = Uri.parse("mailto:feedback@randomchat.example");
        // ACTION_SENDTO with a mailto URI limits the handlers to email apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        getContext().startActivity(intent);
    }

    @OnClick(R.id.imageViewBanner)
    void blindDateBanner() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Opens the store page of a different, fixed package, unlike startPlayStore.
        intent.setData(Uri.parse("market://details?id=com.example.blinddate"));
        getContext().startActivity(intent);
    }

    @OnClick(R.id.textViewVersion)
    void dummy() {
        // 이벤트 전파 방지용
    }

}
