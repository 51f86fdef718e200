/*
 * One entry in FriendsListInfo.list: a friend's username plus a numeric addtime.
 */
package com.priverix.hhedai.ui.invitefriends;

public class FriendsItemInfo {

	public String username;
	public long addtime;
}
