/*
 * Static helpers that add, show, hide, remove or replace support fragments in a FragmentManager,
 * finding existing ones by the tag a getter supplies. Add and show ask the getter for a fragment
 * only when none with its tag exists, while replace always asks for one. When the getter is an
 * OpV4FragmentGetter, fillOp applies its listed operations to the transaction and may commit it
 * itself. The callers then commit only when fillOp has not.
 */
package com.dalmeno.golf.gui.common.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

public class FragmentUtils {

    /**
     * 添加一个fragment到容器中，如果已存在该fragment则不执行任何操作
     * @param fm fragment管理器
     * @param containerId fragment容器id
     * @param getter fragment获取器, 通常会放入到一个内部类中, 以避免频繁创建fragment对象
     */
    public static Fragment addFragmentIfNotExists(FragmentManager fm, int containerId, V4FragmentGetter getter){
        // A matching tag returns the existing fragment unchanged, even if it is hidden or sits in
        // another container.
        String tag = getter.getTag();
        Fragment fragment = fm.findFragmentByTag(tag);
        if(fragment == null){
            FragmentTransaction ft = fm.beginTransaction();
            fragment = getter.getFragment();
            ft.add(containerId, fragment, tag);
            // fillOp returns true when it already committed with state loss allowed. Committing
            // the same transaction twice throws, so the plain commit runs only otherwise.
            if(!fillOp(ft, getter))
                ft.commit();
        }

        return fragment;
    }

    /**
     * 显示一个fragment，不存在则添加，已隐藏则显示
     * @param fm
     * @param containerId
     * @param getter 如果是一个OpV4FragmentGetter则会执行额外的操作
     */
    public static void showFragment(FragmentManager fm, int containerId, V4FragmentGetter getter){
        // Returns without work once the manager is destroyed, since transactions can no longer be
        // committed.
        if(fm.isDestroyed())
            return;
        Fragment fragment;
        String tag = getter.getTag();
        fragment = fm.findFragmentByTag(tag);
        // A visible existing fragment needs no transaction, so nothing is done for it.
        if(fragment == null || fragment.isHidden()){
            FragmentTransaction ft = fm.beginTransaction();
            if(fragment == null){
                fragment = getter.getFragment();
                ft.add(containerId, fragment, tag);
            }else if(fragment.isHidden()){
                ft.show(fragment);
            }
            if(!fillOp(ft, getter))
                ft.commitAllowingStateLoss();
        }
    }

    /**
     * 隐藏掉一个或全部fragment
     * @param fm
     * @param getter 传null表示隐藏所有的fragment
     */
    public static void hideFragment(FragmentManager fm, TagGetter getter){
        // With a null getter, every visible fragment the manager lists is hidden in one
        // transaction. An empty list still commits an empty transaction.
        if(getter == null){
            List<Fragment> list = fm.getFragments();
            if(list != null){
                FragmentTransaction ft = fm.beginTransaction();
                for(Fragment f : list){
                    if(!f.isHidden())
                        ft.hide(f);
                }
                ft.commit();
            }
        }else {
            String tag = getter.getTag();
            Fragment fragment = fm.findFragmentByTag(tag);
            if (fragment != null)
                fm.beginTransaction().hide(fragment).commitAllowingStateLoss();


        }
    }

    /**
     * 移除一个或全部fragment
     * @param fm
     * @param getter 传null则移除所有fragment
     */
    public static void removeFragment(FragmentManager fm, TagGetter getter){
        // A null getter removes all fragments in one transaction. A tag with no match leaves the
        // manager untouched.
        if(getter == null){
            List<Fragment> list = fm.getFragments();
            if(list != null && !list.isEmpty()){
                FragmentTransaction transaction = fm.beginTransaction();
                for(Fragment f : list)
                    transaction.remove(f);
                transaction.commit();
            }
        }else {
            String tag = getter.getTag();
            Fragment fragment = fm.findFragmentByTag(tag);
            if(fragment != null)
                fm.beginTransaction().remove(fragment).commit();
        }
    }

    public static void replaceFragment(FragmentManager fm, int containerId, V4FragmentGetter getter){
        // A fragment is taken from the getter on every call. Replace removes whatever fragments
        // are in that container before adding it.
        Fragment fragment = getter.getFragment();
        String tag = getter.getTag();
        fm.beginTransaction().replace(containerId, fragment, tag).commit();
    }

    /**
     * 填充高级操作给FragmentTransaction
     * @param transaction
     * @return 返回是否已经执行了事务提交
     */
    private static boolean fillOp(FragmentTransaction transaction, V4FragmentGetter getter){
        boolean commit = false;
        if(getter instanceof OpV4FragmentGetter){
            Operation[] operations = ((OpV4FragmentGetter) getter).operations();
            // Operations run in array order. For example, {addToBackStack,
            // commitAllowingStateLoss} adds the transaction to the back stack, then commits it,
            // and fillOp returns true.
            for(Operation op : operations){
                switch (op){
                    case commitAllowingStateLoss:
                        transaction.commitAllowingStateLoss();
                        commit = true;
                        break;
                    case addToBackStack:
                        transaction.addToBackStack(null);
                        break;
                }
            }
        }
        return commit;
    }
}
