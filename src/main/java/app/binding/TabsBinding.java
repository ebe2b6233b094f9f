/*
 * Binds a layout whose LinearLayout root holds a ViewPager2 and a TabLayout; the layout is created
 * through inflate or wrapped through bind. bind checks viewPager and then tabLayout, and throws
 * NullPointerException naming the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import eu.ixmero.kompass.R;

import util.ViewFinder;

public final class TabsBinding {
   private final LinearLayout rootView;

   public final ViewPager2 viewPager;

   public final TabLayout tabLayout;

   private TabsBinding(LinearLayout rootView, ViewPager2 viewPager, TabLayout tabLayout) {
     this.rootView = rootView;
     this.viewPager = viewPager;
     this.tabLayout = tabLayout;
   }

  
   /**
    * Inflates without attaching, so the returned root is the tab layout itself; addView attaches
    * it afterwards only when requested.
    */
   public static TabsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent
       ) {
     View root = inflater.inflate(R.layout.main_tabs, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

  
   public static TabsBinding bind(View rootView) {
     // Each lookup records its id so that a missing view can be reported by name.
     int id;
     missingId: {
       id = R.id.viewPager;
       ViewPager2 viewPager = ViewFinder.findChildViewById(rootView, id);
       if (viewPager == null) {
         break missingId;
       }

       id = R.id.tabLayout;
       TabLayout tabLayout = ViewFinder.findChildViewById(rootView, id);
       if (tabLayout == null) {
         break missingId;
       }

       // The cast comes after both lookups pass; a root that is not a LinearLayout throws
       // ClassCastException here.
       return new TabsBinding((LinearLayout) rootView, viewPager, tabLayout);
     }
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   /**
    * Same object as the rootView given to bind.
    */
   public LinearLayout getRoot() {
     return rootView;
   }
 }
