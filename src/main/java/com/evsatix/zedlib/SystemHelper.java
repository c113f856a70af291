package com.evsatix.zedlib;

import android.content.Context;
import android.content.Intent;

/**
 * @ClassName:    SystemHelper
 * @Description: System 工具
 */
public abstract class SystemHelper {



	/********************************* Method For BroadCast ***********************************/

	/**
	 * Send broadcast to reboot the system.
	 */
	public static void ZedRbootSys(Context context) {
        // Only sends a broadcast; the reboot happens only if a receiver handles this action.
        Intent intent = new Intent("action.zed.system.reboot");
        context.sendBroadcast(intent);
	}


	/**
	 * @param Attr  0 for hide navi bar , 1 for show navi bar.
	 */
    public static void ZedsetNavibar(Context context,int Attr) {
        // Values other than 0 or 1 send no broadcast.
        if(Attr == 0){
			Intent intent = new Intent("action.zed.hidenav");
			context.sendBroadcast(intent);
		}
		else if(Attr == 1){
			Intent intent = new Intent("action.zed.shownav");
			context.sendBroadcast(intent);
		}

	}

}
