/*
 * Sets up the customer-service chat SDK and supplies its display callbacks. init must run first:
 * it configures ChatClient options and, only when ChatClient accepts them, stores the UIProvider
 * singleton in _uiProvider and calls setEaseUIProvider. That method registers a profile provider
 * for names and avatars in chat rows and a notification provider for status-bar text and tap
 * intents. The phone number passed to init is captured by those callbacks. When a notification is
 * tapped, createVisitorInfo turns it into the visitor's phone.
 */
package com.qu.browser.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Conversation;
import com.hyphenate.chat.Message;
import com.hyphenate.chat.OfficialAccount;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.helpdesk.easeui.Notifier;
import com.hyphenate.helpdesk.easeui.UIProvider;
import com.hyphenate.helpdesk.easeui.util.CommonUtils;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.hyphenate.helpdesk.model.AgentInfo;
import com.hyphenate.helpdesk.model.ContentFactory;
import com.hyphenate.helpdesk.model.MessageHelper;
import com.hyphenate.helpdesk.model.VisitorInfo;
import com.qu.browser.R;
import com.qu.browser.activity.kefu.KefuChatActivity;

public class KefuManager {

    /**
     * Assigned only after a successful ChatClient init; setEaseUIProvider dereferences it, so it
     * must not be called before that point.
     */
    private UIProvider _uiProvider;

    /**
     * 获取单例类
     *
     * @return
     */
    public static KefuManager getInstance() {
        return KefuManagerHolder.INSTANCE;
    }

    /**
     * 调用sdk初始化
     *
     * @param context
     */
    public void init(Context context, String phoneNumber) {
        // config options
        ChatClient.Options options = new ChatClient.Options();
        options.setAppkey("YOUR_ORG#YOUR_APP");
        options.setTenantId("YOUR_TENANT_ID");
        options.showAgentInputState().showMessagePredict();
        options.setAppVersion("1.3.3.2");
        // 初始化
        if (ChatClient.getInstance().init(context, options)) {
            _uiProvider = UIProvider.getInstance();
            _uiProvider.init(context);
            setEaseUIProvider(context, phoneNumber);
        }
    }

    private void setEaseUIProvider(Context context, String phoneNumber) {
        // 设置用户图像以及昵称提供者
        _uiProvider.setUserProfileProvider(new UIProvider.UserProfileProvider() {
            @Override
            public void setNickAndAvatar(Context context, Message message, ImageView userAvatarView, TextView usernickView) {
                // Only received messages get agent names and avatars; in the else branch sent
                // messages get the default avatar, and their nickname view is left untouched.
                if (message.direct() == Message.Direct.RECEIVE) {
                    AgentInfo agentInfo = MessageHelper.getAgentInfo(message);
                    OfficialAccount account = message.getOfficialAccount();
                    if (usernickView != null) {
                        // The sender ID is the fallback name, and it is replaced by the agent
                        // nickname when one is present.
                        usernickView.setText(message.from());
                        if (agentInfo != null && !TextUtils.isEmpty(agentInfo.getNickname())) {
                            usernickView.setText(agentInfo.getNickname());
                        }
                    }
                    if (userAvatarView != null) {
                        // The default image is set first, so the view shows it while the loads
                        // below run and keeps it when neither URL is present.
                        userAvatarView.setImageResource(R.drawable.hd_default_avatar);
                        //加载机器人头像
                        if (account != null && !TextUtils.isEmpty(account.getImg())) {
                            /**
                             * using glide to load image into header
                             */
                            String imgUrl = account.getImg();
                            if (!TextUtils.isEmpty(imgUrl)) {
                                // A URL that does not start with http gets "http:" prepended, so a
                                // protocol-relative value starting with // becomes a full http
                                // URL.
                                if (!imgUrl.startsWith("http")) {
                                    imgUrl = "http:" + imgUrl;
                                }
                                Glide.with(context)
                                        .load(imgUrl)
                                        .apply(new RequestOptions()
                                                .placeholder(R.drawable.hd_default_avatar)
                                                .diskCacheStrategy(DiskCacheStrategy.ALL))
                                        .into(userAvatarView);
                            }
                        }
                        //加载客服/转人工头像
                        if (agentInfo != null && !TextUtils.isEmpty(agentInfo.getAvatar())) {
                            /**
                             * using glide to load image into header
                             */
                            String imgUrl = agentInfo.getAvatar();
                            if (!TextUtils.isEmpty(imgUrl)) {
                                if (!imgUrl.startsWith("http")) {
                                    imgUrl = "http:" + imgUrl;
                                }
                                // When both an account image and an agent avatar exist, this
                                // second Glide load into the same view replaces the first, so the
                                // circle-cropped agent avatar is what remains.
                                Glide.with(context)
                                        .load(imgUrl)
                                        .apply(new RequestOptions()
                                                .placeholder(R.drawable.hd_default_avatar)
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .circleCrop())//圆形头像
                                        .into(userAvatarView);
                            }
                        }
                    }
                } else {
                    if (userAvatarView != null) {
                        userAvatarView.setImageResource(R.drawable.hd_default_avatar);
                    }
                }
            }
        });

        // 设置通知内容及右上角角标内容提供者
        UIProvider.getInstance().getNotifier().setNotificationInfoProvider(new Notifier.NotificationInfoProvider() {
            @Override
            public String getTitle(Message message) {
                //修改标题,这里使用默认
                return null;
            }

            @Override
            public int getSmallIcon(Message message) {
                //设置小图标，这里为默认
                return 0;
            }

            @Override
            public String getDisplayedText(Message message) {
                // 设置状态栏的消息提示，可以根据message的类型做相应提示
                String ticker = CommonUtils.getMessageDigest(message, context);
                // For text messages, bracketed tokens of two or three characters such as "[ab]"
                // are replaced by the noti_text_expression string. The sender ID is then prefixed,
                // so "hi[ab]" from user1 becomes "user1: hi" followed by that string.
                if (message.getType() == Message.Type.TXT) {
                    ticker = ticker.replaceAll("\\[.{2,3}\\]", context.getString(R.string.noti_text_expression));
                }
                return message.from() + ": " + ticker;
            }

            @Override
            public String getLatestText(Message message, int fromUsersNum, int messageNum) {
                //设置状态栏默认提示信息，这里不设置
                return null;
            }

            @Override
            public Intent getLaunchIntent(Message message) {
                // 设置点击通知栏跳转事件
                try {
                    // 音视频通话邀请不跳转
                    if ("agorartcmedia/video".equalsIgnoreCase(message.getStringAttribute("type"))) {
                        return null;
                    }
                } catch (HyphenateException e) {
                    // Reading the type attribute may throw; the exception is only logged, and the
                    // normal chat intent is still built.
                    e.printStackTrace();
                }
                String usernick = null;
                // 获取会话
                Conversation conversation = ChatClient.getInstance().chatManager().getConversation(message.from());
                // 获取会话对应的机器人昵称
                if (conversation.officialAccount() != null) {
                    // The conversation is looked up by the sender ID. When it has an official
                    // account, that account's name becomes the chat page title; otherwise the
                    // title stays null.
                    usernick = conversation.officialAccount().getName();
                }
                // The intent opens KefuChatActivity on this conversation and carries visitor info
                // built from the phone number captured at init.
                return new IntentBuilder(context)
                        // 设置聊天页面的跳转activity
                        .setTargetClass(KefuChatActivity.class)
                        // 设置点击通知栏，会话的跳转的目标会话ID
                        .setServiceIMNumber(conversation.conversationId())
                        // 设置会话的访客信息
                        .setVisitorInfo(createVisitorInfo(phoneNumber))
                        // 设置聊天页面标头的名称
                        .setTitleName(usernick)
                        // 设置聊天页面是否显示用户昵称
                        .setShowUserNick(true)
                        .build();
            }
        });
    }

    public static VisitorInfo createVisitorInfo(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            // A null or empty phone is replaced by a fixed fallback number, so the visitor info
            // always carries a phone value.
            phoneNumber = "15800000000";
        }
        // Nickname and name are always empty strings and the description is fixed, so only the
        // phone differs between calls.
        return ContentFactory.createVisitorInfo(null)
                .nickName("").name("").phone(phoneNumber).description("客服咨询");
    }

    private static class KefuManagerHolder {
        private static KefuManager INSTANCE = new KefuManager();
    }
}
