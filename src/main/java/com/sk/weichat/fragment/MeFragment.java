/*
 * Drives the personal-center ("我") screen. On first view creation it reads stored settings to
 * decide which rows are visible, fills the header with the current user's avatar and nickname,
 * builds extra clickable rows from a JSON list kept in shared preferences, and attaches click
 * handling to the rows. The header is refreshed from coreManager's self record on each resume,
 * after an activity result, and whenever the self-data sync broadcast arrives; all three paths go
 * through refreshUserInfo. The sync receiver is registered during view setup and unregistered in
 * onDestroy. A pop-up menu on the title bar opens the circle posting screens.
 */
package com.sk.weichat.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sk.weichat.R;
import com.sk.weichat.bean.Friend;
import com.sk.weichat.bean.event.MessageEventHongdian;
import com.sk.weichat.bean.manage.ManagerLinksBean;
import com.sk.weichat.course.LocalCourseActivity;
import com.sk.weichat.db.dao.FriendDao;
import com.sk.weichat.helper.AvatarHelper;
import com.sk.weichat.helper.ImageLoader;
import com.sk.weichat.ui.base.BaseFragment;
import com.sk.weichat.ui.base.CurrentUserHelper;
import com.sk.weichat.ui.circle.BusinessCircleActivity;
import com.sk.weichat.ui.circle.CirclePopupWindow;
import com.sk.weichat.ui.circle.range.NewZanActivity;
import com.sk.weichat.ui.circle.range.SendAudioActivity;
import com.sk.weichat.ui.circle.range.SendFileActivity;
import com.sk.weichat.ui.circle.range.SendShuoshuoActivity;
import com.sk.weichat.ui.circle.range.SendVideoActivity;
import com.sk.weichat.ui.groupchat.SelectContactsActivity;
import com.sk.weichat.ui.me.BasicInfoEditActivity;
import com.sk.weichat.ui.me.GlodPayBlance;
import com.sk.weichat.ui.me.MyCollection;
import com.sk.weichat.ui.me.SettingActivity;
import com.sk.weichat.ui.me.redpacket.MyWalletActivity;
import com.sk.weichat.ui.message.ChatActivity;
import com.sk.weichat.ui.other.BasicInfoActivity;
import com.sk.weichat.ui.tool.SingleImagePreviewActivity;
import com.sk.weichat.ui.tool.WebViewActivity;
import com.sk.weichat.util.ClickUtil;
import com.sk.weichat.util.SpUtil;
import com.sk.weichat.util.ThemeHelper;
import com.sk.weichat.view.qiandao.SignBonusDialog;
import com.sk.weichat.view.redpacket.RedPacketView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 个人中心、我
 */

public class MeFragment extends BaseFragment implements View.OnClickListener {
    private TextView nickNameView;
    private TextView phoneNumberView;
    private ImageView avatarImage;
    /**
     * Holds the most recently created pop-up menu so popupClickListener can dismiss it; each
     * showPopupMenu call replaces it with a new instance.
     */
    private CirclePopupWindow popupWindow;
    private LinearLayout bottomLayout;
    /**
     * Read from the "gotguang" preference key; it only affects visibility when the wallet is
     * enabled: 1 shows my_honbrain and hides both settings rows, any other value does the reverse
     * and also shows my_monry.
     */
    private int gotguangMode;
    /**
     * Reacts only to the self-data sync action string; any other action delivered to it is
     * ignored.
     */
    private BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "com.client.weiliaosync_self_data_notify")) {
                refreshUserInfo();
            }
        }
    };

    @Override
    protected void initData(Bundle savedInstanceState, boolean createView) {
        // setupViews must run before bindListeners, because bindListeners attaches a listener to
        // avatarImage, which is only assigned in setupViews.
        if (createView) {
            setupViews();
            applyTheme();
            bindListeners();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUserInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call made in setupViews.
        getActivity().unregisterReceiver(syncReceiver);
    }

    private void applyTheme() {
        // 应用主题
        ThemeHelper.ThemeColors colors = ThemeHelper.getThemeColors(requireContext());

        // Both the toolbar and the header background take the theme's primary color, so the header
        // blends into the title bar.
        findViewById(R.id.tool_bar).setBackgroundColor(colors.getPrimaryColor());
        findViewById(R.id.rlInfoBackground).setBackgroundColor(colors.getPrimaryColor());
    }

    private void setupViews() {
        gotguangMode = SpUtil.getInt(getActivity(), "gotguang");
        bottomLayout = (LinearLayout) findViewById(R.id.llBottom);
        findViewById(R.id.iv_title_left).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title_center)).setText("我的");
        // If the wallet is disabled, my_monry is hidden whatever the mode. Example: enableWallet
        // true and gotguang 1 shows my_honbrain and hides setting_rl and llsetting, leaving
        // my_monry at its layout default.
        if (!coreManager.getConfig().enableWallet) {
            findViewById(R.id.my_monry).setVisibility(View.GONE);
        } else {
            if (gotguangMode == 1) {
                findViewById(R.id.my_honbrain).setVisibility(View.VISIBLE);
                findViewById(R.id.setting_rl).setVisibility(View.GONE);
                findViewById(R.id.llsetting).setVisibility(View.GONE);
            } else {
                findViewById(R.id.my_honbrain).setVisibility(View.GONE);
                findViewById(R.id.llsetting).setVisibility(View.VISIBLE);
                findViewById(R.id.setting_rl).setVisibility(View.VISIBLE);
                findViewById(R.id.my_monry).setVisibility(View.VISIBLE);
            }
        }

        // Each click builds a new RedPacketView over rootView and attaches it again.
        findViewById(R.id.my_honbrain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                RedPacketView redPacketView = new RedPacketView(getContext(),
                        (ViewGroup) findViewById(R.id.rootView));
                redPacketView.reattachView();
            }
        });
        if (coreManager.getConfig().hideMoreItems) {
            findViewById(R.id.ll_more).setVisibility(View.GONE);
        }
        avatarImage = (ImageView) findViewById(R.id.avatar_img);
        nickNameView = (TextView) findViewById(R.id.nick_name_tv);
        phoneNumberView = (TextView) findViewById(R.id.phone_number_tv);
        // The first display passes false as its last argument; later refreshes go through
        // updateAvatar with true.
        AvatarHelper.getInstance().displayAvatar(coreManager.getSelf().getNickName(),
                coreManager.getSelf().getUserId(), avatarImage, false);
        nickNameView.setText(coreManager.getSelf().getNickName());

        // The receiver lives from here until onDestroy, so profile changes made elsewhere update
        // the header while the fragment exists.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.client.weiliaosync_self_data_notify");
        getActivity().registerReceiver(syncReceiver, filter);

        // The "meitem" preference holds JSON parsed into ManagerLinksBean. Nothing is added when
        // it is empty, or when the data or its list is null or empty.
        String meitem = SpUtil.getString(getContext(), "meitem");
        if (!TextUtils.isEmpty(meitem)) {
            Gson gson = new Gson();
            ManagerLinksBean managerLinksBean = gson.fromJson(meitem, ManagerLinksBean.class);
            if (managerLinksBean.getData() != null && managerLinksBean.getData().getList() != null && managerLinksBean.getData().getList().size() > 0) {
                List<ManagerLinksBean.DataBean.ListBean> list = managerLinksBean.getData().getList();
                for (int i = 0; i < list.size(); i++) {
                    ManagerLinksBean.DataBean.ListBean listBean = list.get(i);
                    // Each entry inflates its own row with no parent; it is added to bottomLayout
                    // further down only if it passes the checks.
                    View view = getLayoutInflater().inflate(R.layout.fx_me_item, null);
                    View line = view.findViewById(R.id.line);
                    ImageView ivImage = view.findViewById(R.id.ivImage);
                    // The divider is keyed on the list position, not on how many rows were added,
                    // so if entry 0 is skipped the first row actually added still shows its line.
                    if (i == 0) {
                        line.setVisibility(View.GONE);
                    } else {
                        line.setVisibility(View.VISIBLE);
                    }


                    // Only entries with isuse 1 are considered. Type 1 needs pcontan, type 2 needs
                    // plink and type 3 needs userid; an entry of any other type is shown without a
                    // check, but clicking it matches no branch and does nothing.
                    if (listBean.getIsuse() == 1) {
                        boolean isShow = true;
                        if (listBean.getPtype() == 1) {
                            if (TextUtils.isEmpty(listBean.getPcontan())) {
                                isShow = false;
                            }
                        } else if (listBean.getPtype() == 2) {
                            if (TextUtils.isEmpty(listBean.getPlink())) {
                                isShow = false;
                            }
                        } else if (listBean.getPtype() == 3) {
                            if (TextUtils.isEmpty(listBean.getUserid())) {
                                isShow = false;
                            }
                        }
                        if (isShow) {
                            TextView tvItem = view.findViewById(R.id.tvItem);
                            // With an empty pname the label keeps the text from the item layout.
                            if (!TextUtils.isEmpty(listBean.getPname())) {
                                tvItem.setText(listBean.getPname());
                            }


                            if (!TextUtils.isEmpty(listBean.getLanpic())) {
                                // The icon URL is the "allurl" prefix (default empty) followed by
                                // lanpic; since lanpic is non-empty here, the result is never
                                // empty.
                                String url = SpUtil.getStringOrDefault(getActivity(), "allurl", "") + listBean.getLanpic();
                                if (!TextUtils.isEmpty(url)) {
                                    ImageLoader.loadBitmap(getContext()
                                            .getApplicationContext(), url, new ImageLoader.BitmapLoadListener() {
                                        @Override
                                        public void onSuccess(Bitmap bitmap) {
                                            // The loaded bitmap becomes the icon's background; a
                                            // failed load is ignored and leaves the layout's
                                            // default look.
                                            ivImage.setBackground(new BitmapDrawable(bitmap));
                                        }
                                    }, new ImageLoader.FailureCallback() {
                                        @Override
                                        public void onFailed(Exception e) {

                                        }
                                    });

                                }
                            }
                            // The tag stores the position in list, which the click handler reads
                            // back to fetch the same entry again when clicked.
                            view.setTag(i);
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int index = (int) v.getTag();

                                    ManagerLinksBean.DataBean.ListBean listBean = list.get(index);
                                    // Type 1 opens pcontan in the web view titled with pname, type
                                    // 2 opens plink with no title, and type 3 opens a chat or a
                                    // profile for userid. Each branch checks its field again and
                                    // returns early if it is empty.
                                    if (listBean.getPtype() == 1) {
                                        if (TextUtils.isEmpty(listBean.getPcontan())) {
                                            return;
                                        }
                                        Intent webIntent = new Intent(getContext(), WebViewActivity.class);
                                        webIntent.putExtra("url", listBean.getPcontan());
                                        webIntent.putExtra("title", listBean.getPname());
                                        getContext().startActivity(webIntent);
                                    } else if (listBean.getPtype() == 2) {
                                        if (TextUtils.isEmpty(listBean.getPlink())) {
                                            return;
                                        }
                                        Intent webIntent = new Intent(getContext(), WebViewActivity.class);
                                        webIntent.putExtra("url", listBean.getPlink());
                                        getContext().startActivity(webIntent);
                                    } else if (listBean.getPtype() == 3) {
                                        if (TextUtils.isEmpty(listBean.getUserid())) {
                                            return;
                                        }
                                        // The lookup is scoped to the current user's id; a null
                                        // result means the target is not in this user's friend
                                        // list.
                                        Friend friend = FriendDao.getInstance().getFriend(CurrentUserHelper.requireSelf(getContext()).getUserId(), listBean.getUserid());
                                        Intent intent = new Intent();
                                        if (friend == null) {
                                            // 不是好友，查看资料
                                            BasicInfoActivity.start(getContext(), listBean.getUserid());
                                        } else {
                                            // 是好友，进入聊天界面
                                            intent.setClass(getContext(), ChatActivity.class);
                                            intent.putExtra("friend", friend);
                                            getContext().startActivity(intent);
                                        }
                                    }
                                }
                            });
                            // Only rows that passed the isuse and per-type checks reach the
                            // layout.
                            bottomLayout.addView(view);
                        }
                    }
                }
            }
        }


    }

    private void bindListeners() {
        // The title button and the avatar use their own handlers; the remaining rows share this
        // fragment's onClick.
        findViewById(R.id.iv_title_add).setOnClickListener(v -> showPopupMenu(v));
        avatarImage.setOnClickListener(v -> openAvatarPreview(v));
        findViewById(R.id.info_rl).setOnClickListener(this);
        findViewById(R.id.my_monry).setOnClickListener(this);
        findViewById(R.id.my_space_rl).setOnClickListener(this);
        findViewById(R.id.my_collection_rl).setOnClickListener(this);
        findViewById(R.id.local_course_rl).setOnClickListener(this);
        findViewById(R.id.meeting_rl).setOnClickListener(this);
        findViewById(R.id.setting_rl).setOnClickListener(this);
        findViewById(R.id.my_gold).setOnClickListener(this);
        findViewById(R.id.my_qdao).setOnClickListener(this);
    }

    private void showPopupMenu(View view) {
        // A new pop-up is built on every tap, wired to popupClickListener.
        popupWindow = new CirclePopupWindow(getActivity(), popupClickListener);
        // Calculate popup window offset.
        popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = popupWindow.getContentView().getMeasuredWidth();
        // Places the pop-up's right edge 40 px to the right of the anchor's center. Example:
        // content width 300 and anchor width 100 give offsetX = -(300 - 50 - 40) = -210, so the
        // pop-up spans from 210 px left of the anchor's left edge to 90 px right of it.
        int offsetX = -(width - view.getWidth() / 2 - 40);
        popupWindow.showAsDropDown(view, offsetX, 0);
    }

    private void openAvatarPreview(View view) {
        Intent intent = new Intent(getActivity(), SingleImagePreviewActivity.class);
        // The user id, not an image URI, is passed under "image_uri".
        intent.putExtra("image_uri", coreManager.getSelf().getUserId());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickUtil.isNormalClick rejects are dropped before any screen is opened.
        if (!ClickUtil.isNormalClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.info_rl:
                // Request code 1 is the one onActivityResult checks, so returning from the profile
                // editor refreshes the header.
                startActivityForResult(new Intent(getActivity(), BasicInfoEditActivity.class), 1);
                break;
            case R.id.local_course_rl:
                startActivity(new Intent(getActivity(), LocalCourseActivity.class));
                break;
            case R.id.meeting_rl:
                SelectContactsActivity.start(requireContext());
                break;
            case R.id.my_collection_rl:
                Intent intent = new Intent(getActivity(), MyCollection.class);
                startActivity(intent);
                break;
            case R.id.my_monry://零钱
                MyWalletActivity.start(requireContext());
                break;
            case R.id.my_gold:
                startActivity(new Intent(getActivity(), GlodPayBlance.class));
                break;
            case R.id.my_space_rl:
                Intent intent2 = new Intent(getActivity(), BusinessCircleActivity.class);
                // 我的空间
                intent2.putExtra("circle_type", 1);
                startActivity(intent2);
                break;
            case R.id.setting_rl:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.my_qdao:
                // The stored sign-in count is passed to the dialog twice, as a number and as its
                // string form.
                int signCount = SpUtil.getInt(getContext(), "sign_count");
                SignBonusDialog signBonusDialog = new SignBonusDialog(getActivity(), (ViewGroup) findViewById(R.id.rootView));
                signBonusDialog.updateBonus(signCount, signCount + "");
                signBonusDialog.showDialog();
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes when the request code is 1 or when any result is RESULT_OK, so either
        // condition alone is enough.
        if (requestCode == 1 || resultCode == Activity.RESULT_OK) {
            refreshUserInfo();
        }
    }

    private void refreshUserInfo() {
        // Each view is null-checked, so a call that arrives before setupViews has assigned a view
        // skips that view.
        if (avatarImage != null) {
            AvatarHelper.getInstance().updateAvatar(coreManager.getSelf().getUserId(), avatarImage, true);
        }
        if (nickNameView != null) {
            nickNameView.setText(coreManager.getSelf().getNickName());
        }
        if (phoneNumberView != null) {
            // The header shows the phone number without its area code.
            String phone = coreManager.getSelf().getTelephoneNoAreaCode();
            phoneNumberView.setText(phone);
        }
    }

    /**
     * Serves every button of the circle pop-up; it dismisses the current pop-up first so the menu
     * is gone before the next screen opens.
     */
    private View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            // This shared intent is only used by the four posting buttons; the comment entry
            // builds its own.
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.btn_send_voice:
                    intent.setClass(getActivity(), SendAudioActivity.class);
                    startActivity(intent);
                    break;
                case R.id.btn_send_picture:
                    intent.setClass(getActivity(), SendShuoshuoActivity.class);
                    startActivity(intent);
                    break;
                case R.id.btn_send_video:
                    intent.setClass(getActivity(), SendVideoActivity.class);
                    startActivity(intent);
                    break;
                case R.id.btn_send_file:
                    intent.setClass(getActivity(), SendFileActivity.class);
                    startActivity(intent);
                    break;
                case R.id.new_comment:
                    // NewZanActivity
                    Intent commentIntent = new Intent(getActivity(), NewZanActivity.class);
                    // The new-comment screen is opened with "OpenALL" set to true.
                    commentIntent.putExtra("OpenALL", true);
                    startActivity(commentIntent);
                    // Posting MessageEventHongdian with 0 tells EventBus subscribers about opening
                    // the comments screen.
                    EventBus.getDefault().post(new MessageEventHongdian(0));
                    break;
            }
        }
    };
}
