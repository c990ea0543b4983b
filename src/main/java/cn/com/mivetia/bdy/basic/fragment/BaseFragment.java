package cn.com.mivetia.bdy.basic.fragment;

import androidx.fragment.app.Fragment;

/**
 * 基础 Fragment：栏目页、频道页与应用各 tab 页的共同父类
 */
public class BaseFragment extends Fragment {
}
