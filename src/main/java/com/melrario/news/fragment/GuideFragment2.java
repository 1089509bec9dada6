/*
 * Inflates the second guide page, and its startAm starts end_animSet only when that field holds a
 * set, so calling it earlier does nothing.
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

public  class GuideFragment2 extends  Fragment{

	private ObjectAnimator end_anim1,end_anim2,end_anim3,end_anim4,end_anim5;
	private AnimatorSet  end_animSet;
	
	 public GuideFragment2() {
		// Required empty public constructor
	 }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
    }
    
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
    	
    	 // The false flag leaves attaching the returned view to the fragment host, which adds it
    	 // to container itself.
    	 return inflater.inflate(R.layout.fragment_guide_2, container, false);
    }
    
	public void invisibleView() {
		
	}
    
    @TargetApi(11)
	public void startAm(){
        // Without this check a call made before end_animSet is assigned would throw a
        // NullPointerException.
        if(end_animSet != null){
            end_animSet.start();
        }
    }
    
	public void initAnimation(){
    	
    	
    }
    
    
    
    @TargetApi(11)
	public  void endAnim(View v){

    }
	
	
	

    
}
