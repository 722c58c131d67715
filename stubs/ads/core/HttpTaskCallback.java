// Stand-in for the ad SDK's HttpTaskCallback: a request that can be started and reports its result.
package ads.core;

interface HttpTaskCallback<T> {
    void onTaskComplete(T result);

    void launchNewHttpTask();
}
