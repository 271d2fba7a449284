/*
 * Builds a command-list request with the given time and sends it as a GET to a fixed endpoint,
 * with the query string from toPrames and this object as the receiver; any exception while sending
 * is only printed.
 */
package com.zalrezo.mobileanjian.vip.fragment.commandhelp.opera;

import com.zalrezo.core.http.vollery.ActivityHttpHelper;
import com.zalrezo.mobileanjian.vip.activity.find.presenter.opera.ViewOpera;
import com.zalrezo.mobileanjian.vip.fragment.commandhelp.model.request.CommandHelpRequest;

public class CommandHelpOpera implements ViewOpera {
	public void loadData(String time, ActivityHttpHelper httpHelper) {
		CommandHelpRequest request = new CommandHelpRequest();
		request.setTime(time);
		try {
			httpHelper.sendGetRequest(this, "http://api.vendor.example/api/CommandList?" + request.toPrames());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
