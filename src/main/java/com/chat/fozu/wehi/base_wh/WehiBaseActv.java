package com.chat.fozu.wehi.base_wh;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.chat.fozu.wehi.wehi_model.hi_msg.WhiMessageExtraResponse;

import app.cache.ChatSender;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * The type Wehi base actv.
 */
public abstract class WehiBaseActv extends AppCompatActivity {
    public ViewModelProvider viewModelProvider = null;
    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Schedule auto reply.
     *
     * @param whiMessageExtraResponse the wehi message extra response
     */
    public void scheduleAutoReply(WhiMessageExtraResponse whiMessageExtraResponse) {
        // The delay is 10 to 14 seconds inclusive, since nextInt(5) yields 0..4.
        int delay = 10 + new Random().nextInt(5);
        // The handle is kept in disposables, on which onDestroy calls dispose().
        Disposable disposable = Observable.timer(delay, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> ChatSender.sendAutoReply(whiMessageExtraResponse.getUid(), whiMessageExtraResponse.getAnswer()));
        disposables.add(disposable);
    }

    /**
     * Finish after delay.
     *
     * @param duration the duration
     */
    public void finishAfterDelay(long duration) {
        Disposable disposable = Observable.timer(duration, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> finishActivity(tick));
        disposables.add(disposable);
    }

    /**
     * Declared to throw Exception, which compiles only because the Consumer passed to subscribe accepts
     * checked exceptions. The emitted value is ignored.
     */
    private void finishActivity(Long tick) throws Exception {
        finish();
    }

    /**
     * Subscribe and track.
     *
     * @param <T>       the type parameter
     * @param observable the observable
     * @param observer  the observer
     */
    public <T> void subscribeAndTrack(Observable<T> observable, DisposableObserver<T> observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(2L)
                .subscribe(observer);

        // The observer is itself a Disposable, kept in disposables.
        disposables.add(observer);
    }


    /**
     * Gets the view model.
     *
     * @param <T>        the type parameter
     * @param modelClass the model class
     * @return the view model
     */
    public <T extends ViewModel> T getViewModel(Class<T> modelClass) {
        // The provider is built once per activity, using the application's
        // AndroidViewModelFactory. Repeated calls with the same class return the same model
        // instance.
        if (viewModelProvider == null) {
            viewModelProvider = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()));
        }
        return viewModelProvider.get(modelClass);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button is routed through onBackPressed, but the call still falls
        // through to super for the return value.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The fragment back stack is popped first. Only when it is empty does the activity handle
        // back itself.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, which releases everything added by scheduleAutoReply,
        // finishAfterDelay and subscribeAndTrack.
        disposables.dispose();
    }
}
