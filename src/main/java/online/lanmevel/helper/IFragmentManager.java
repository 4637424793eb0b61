/*
 * Lets a host hand out a support FragmentManager and a Fragment to code that only knows this
 * interface.
 */
package online.lanmevel.helper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public interface IFragmentManager {
    FragmentManager getSupportFragmentManager();
    Fragment getSupportFragment();
}
