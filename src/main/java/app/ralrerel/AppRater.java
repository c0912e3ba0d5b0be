/*
 * Keeps a launch counter in the "apprater" SharedPreferences file and asks the Play Core review
 * API for a review once the counter reaches 6. requestReview fetches a ReviewInfo asynchronously,
 * and launchReviewFlow starts the review only if that fetch succeeded; the result of the review
 * flow is ignored.
 */
package app.ralrerel;

import android.app.Activity;
import android.content.SharedPreferences;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.gms.tasks.Task;

public class AppRater{

	static public void recordLaunch(Activity activity) {

		// ask for a review on every launch once the app has been run 6 times
		SharedPreferences prefs = activity.getSharedPreferences("apprater", 0);
		SharedPreferences.Editor editor = prefs.edit();

		long launch_count = prefs.getLong("launch_count", 0) + 1;
		// From 6 on the count is pinned at 7: a stored 7 reads back as 8 and is saved as 7 again,
		// so it never grows.
		if(launch_count>=6)
			launch_count=7;

		editor.putLong("launch_count", launch_count);

		if (launch_count >= 6)
			requestReview(activity);


		editor.commit();
	}

	public static void requestReview(Activity activity){
		final ReviewManager rm = ReviewManagerFactory.create(activity);
		rm.requestReviewFlow().addOnCompleteListener(t -> AppRater.launchReviewFlow(rm, activity, t));
	}

	private static void launchReviewFlow(ReviewManager rm, Activity activity, Task task){
		if (task.isSuccessful()) {
			ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
			rm.launchReviewFlow(activity, reviewInfo).addOnCompleteListener(AppRater::onReviewTask);
		}
	}

	private static void onReviewTask(Task t){
		//DO NOTHING
	}
}
