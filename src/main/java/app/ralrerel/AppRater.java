package app.ralrerel;

import android.app.Activity;
import android.content.SharedPreferences;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.a_2;

import n6.b_2;
import q6.e_2;

public class AppRater{

	static public void recordLaunch(Activity activity) {

		// ask for a review on every launch once the app has been run 6 times
		SharedPreferences prefs = activity.getSharedPreferences("apprater", 0);
		SharedPreferences.Editor editor = prefs.edit();

		// The stored count is clamped to 7 once it reaches 6, so it stops growing, and every
		// launch from the sixth on requests a review.
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		if(launch_count>=6)
			launch_count=7;

		editor.putLong("launch_count", launch_count);

		if (launch_count >= 6)
			requestReview(activity);


		editor.commit();
	}

	public static void requestReview(Activity activity){
		final b_2 rm = a_2.a(activity);
		rm.b().a(t -> AppRater.launchReviewFlow(rm, activity, t));
	}

	private static void launchReviewFlow(b_2 rm, Activity activity, e_2 task){
		if (task.g()) {
			ReviewInfo reviewInfo = (ReviewInfo) task.e();
			rm.a(activity, reviewInfo).a(AppRater::onReviewTask);
		}
	}

	private static void onReviewTask(e_2 t){
		//DO NOTHING
	}
}
