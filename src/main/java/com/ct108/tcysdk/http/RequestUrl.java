/*
 * Relative endpoint paths for the friend, invite, user, portrait and recently-played services,
 * plus three base URLs. Each base URL is chosen once, from the SDK's debug flag and the
 * pre-release setting in the config.
 */
package com.ct108.tcysdk.http;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.tools.TcysdkconfigJsonReader;

public class RequestUrl {

	/**
	 * Only GET_STATELIST is public; every other path is visible only inside this package.
	 */
	public static final String GET_STATELIST = "friend/getfriendsstate";

	static final String EXCUTE_REMARK="friend/excuteremark";
	static final String	DELETE_FRIEND ="friend/deletefriend";
	static final String	SEARCH_FRIEND ="friend/search";
	static final String	GET_ALLFRIENDS="friend/getallfriends";
	
	static final String	ADD_FRIEND ="invite/add";
	static final String	DELETE_INVITE ="invite/delete";
	static final String	EXCUTE_INVITE ="invite/excute";
	static final String	GET_INVITELISTBYTIME ="invite/GetInviteListByTime";
	
	static final String	GET_IMTOKEN= "user/getimtoken";
	static final String	GET_PORTRAIT= "portrait/getportrait";
	static final String GET_PORTRAITS="portrait/getuserportraits";
	static final String	RECENTLYONGAME = "userrecentlyongame/getusergame";
	
	/**
	 * The ternaries run once, at class initialization: debug picks the dev host, otherwise
	 * pre-release picks port 2505, otherwise production. Tcysdk and its config must be ready
	 * before this class is first touched, and a later flag change has no effect.
	 */
	static final String PORTRAIT_URL=Tcysdk.getInstance().getDebug()?"http://portraitapi.devhost.example:1505/":(TcysdkconfigJsonReader.getInstance().isPreRelease()?"http://portraitapi.prodhost.example:2505/":"http://portraitapi.prodhost.example/");
	
	static final String FRIEND_URL=Tcysdk.getInstance().getDebug()?"http://friendapi.testhost.example:1505/":(TcysdkconfigJsonReader.getInstance().isPreRelease()?"http://friendapi.prodhost.example:2505/":"http://friendapi.prodhost.example/");
	/**
	 * This base URL has no pre-release branch, so pre-release builds use the production host.
	 */
	static final String GAMEPLAYED_URL=Tcysdk.getInstance().getDebug()?"http://basedata.testhost.example:1505/":"http://basedataapi.prodhost.example/";


}
