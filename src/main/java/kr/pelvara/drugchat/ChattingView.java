/*
 * Declares what a chat screen offers the code driving it: message list updates, input clearing,
 * status display, typing indicator, banner ads and attachment panel.
 */
package kr.pelvara.drugchat;

import kr.pelvara.drugchat.chatting.Message;

import rx.functions.Action0;

/**
 * Interface of Chatting Screen
 */
public interface ChattingView {
	void clearMessageList();
	void processStatus(ChattingActivity.Status status);
	void clearEditView();

	Action0 notifyDataSetChanged();
	void addMessage(Message message);


	void loadBannerAd();

	void dismissAttachView();
	void typing();
	void notTyping();
}
