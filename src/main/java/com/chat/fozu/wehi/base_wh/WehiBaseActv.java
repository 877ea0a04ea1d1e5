package com.chat.fozu.wehi.base_wh;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.chat.fozu.wehi.wehi_model.hi_msg.WhiMessageExtraResponse;

import app.cache.ChatSender;

import h.b.f_2;
import h.b.l.b;

import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * The type Wehi base actv.
 */
public abstract class WehiBaseActv extends AppCompatActivity {
    public ViewModelProvider viewModelProvider = null;
    public h.b.l.a disposables = new h.b.l.a();

    /**
     * Schedule auto reply.
     *
     * @param whiMessageExtraResponse the wehi message extra response
     */
    public void scheduleAutoReply(WhiMessageExtraResponse whiMessageExtraResponse) {
        // The delay is 10 to 14 seconds inclusive, since nextInt(5) yields 0..4.
        int delay = 10 + new Random().nextInt(5);
        // The handle is kept in disposables, which onDestroy passes to e().
        b disposable = f_2.t(delay, TimeUnit.SECONDS).g(h.b.k.b.a.a())
                .m(tick -> ChatSender.sendAutoReply(whiMessageExtraResponse.getUid(), whiMessageExtraResponse.getAnswer()));
        disposables.c(disposable);
    }

    /**
     * Finish after delay.
     *
     * @param duration the duration
     */
    public void finishAfterDelay(long duration) {
        b disposable = f_2.t(duration, TimeUnit.MILLISECONDS).g(h.b.k.b.a.a())
                .m(tick -> finishActivity(tick));
        disposables.c(disposable);
    }

    /**
     * Declared to throw Exception, which compiles only because the callback passed to m accepts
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
    public <T> void subscribeAndTrack(f_2<T> observable, h.b.p.a<T> observer) {
        observable.q(h.b.r.a.b())
                .g(h.b.k.b.a.a())
                .i(2L)
                .r(observer);

        // The observer is cast to b here, so every observer passed in must also be a b, or this
        // throws ClassCastException.
        disposables.c((b) observer);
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
        disposables.e();
    }
}
