package soldelia.forum.dto;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

/**
 * A ViewModel holding a Bundle. bundle starts null until assigned.
 */
public class BundleViewModel extends ViewModel {
    public Bundle bundle;
}
