/*
 * Android Application subclass that publishes itself through a static accessor when the process
 * starts and holds one selected StoriesFragment and a list of them as process-wide shared state.
 * In onCreate it also turns on the analytics agent's debug mode in debug builds.
 */
package ooo.oxo.wg;

import android.app.Application;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

import ooo.oxo.wg.model.fragment.StoriesFragment;

public class App extends Application {
    private static App sApp;
    private StoriesFragment story;
    private List<StoriesFragment> storyList;

    /**
     * Returns null until onCreate has run.
     */
    public static App getApp() {
        return sApp;
    }

    public void saveStory(StoriesFragment story) {
        this.story = story;
    }

    public StoriesFragment getStory() {
        return story;
    }

    public void setStoryList(List<StoriesFragment> list) {
        storyList = list;
    }

    public List<StoriesFragment> getStoryList() {
        return storyList;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        sApp = this;
        // Debug mode follows BuildConfig.DEBUG, which is false in the release build config shown.
        MobclickAgent.setDebugMode(BuildConfig.DEBUG);
    }
}
