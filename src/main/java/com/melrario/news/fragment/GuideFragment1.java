/*
 * Inflates one guide page and offers startAm, which starts the animSet animation only once that
 * field holds a set; while it stays null the call has no effect.
 */
package com.melrario.news.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrario.nyrm.R;

public  class GuideFragment1 extends  Fragment{

	private ObjectAnimator anim2,anim1,anim3;
	private AnimatorSet  animSet;
	
	 public GuideFragment1() {
		// Required empty public constructor
	 }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
    }
    
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
    	
    	 // Passing false returns the layout root without adding it to container, because the
    	 // fragment host attaches the returned view itself.
    	 return inflater.inflate(R.layout.fragment_guide_1, container, false);
    }
    
    
    @TargetApi(11)
	public void invisibleView(){
        
    }
    
    @TargetApi(11)
	public void startAm(){
        // The null check keeps startAm from throwing when no set has been assigned.
        if(animSet != null){
            animSet.start();
        }
    }
    
    @TargetApi(11)
    public void initAnimation(){
    	
    }
    
    
    
    @TargetApi(11)
	public  void endAnim(View v){

    }
	@Override
	public void onResume() {
		super.onResume();
	}
    
}
