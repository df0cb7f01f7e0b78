// Stand-in for androidx.activity's ActivityResultContract, which no registry reached here serves:
// just the two members that TalrevexPayLauncher.Contract overrides.
package androidx.activity.result.contract;

import android.content.Context;
import android.content.Intent;

public abstract class ActivityResultContract<I, O> {
    public abstract Intent createIntent(Context context, I input);

    public abstract O parseResult(int resultCode, Intent intent);
}
