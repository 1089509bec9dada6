/*
 * Builds the last guide page and wires its two tappable views: click_view asks the hosting
 * GuideActivity to open the main screen, and btn_text opens UserPrivacyActivity with a
 * ServiceInfoVo naming the page to show. onCreateView must run first, since it finds the views and
 * stores the host activity that the listeners and openMainAct use. openMainAct gives the same
 * main-screen jump to outside callers, guarded against a missing activity.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrario.news.activity.GuideActivity;
import com.melrario.news.activity.UserPrivacyActivity;
import com.melrario.news.bean.ServiceInfoVo;
import com.melrario.news.common.IntentSelector;
import com.melrario.nyrm.R;

public  class GuideFragment3 extends  Fragment{

	private ObjectAnimator end_anim1,end_anim2,end_anim3;
	private AnimatorSet  end_animSet;
	private RelativeLayout bg_3_layout;
	private ImageView click_view;
	private TextView btn_text;
	private Button btn_start;
	
	private GuideActivity activity;
	
	 public GuideFragment3() {
		// Required empty public constructor
	 }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
    }
    
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
    	
    	View view = inflater.inflate(R.layout.fragment_guide_3, container, false);
    	
    	bg_3_layout = (RelativeLayout)view.findViewById(R.id.bg_3_layout);
    	click_view = (ImageView)view.findViewById(R.id.click_view);
    	btn_text = (TextView)view.findViewById(R.id.btn_text);
    	
    	// The cast needs the fragment to be hosted by a GuideActivity; any other host makes it
    	// throw ClassCastException.
    	activity = (GuideActivity)getActivity();
    	
    	// Called only after the lookups above, because initAnimation dereferences click_view and
    	// btn_text.
    	initAnimation();
    	
        return  view;
    }
    
	
    @TargetApi(11)
    public void initAnimation(){

    	click_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.openMain();
			}
		});

		// opens the user agreement and privacy policy page
		btn_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The service name and address travel in a Serializable ServiceInfoVo stored in
				// the bundle under the key news_detail.
				ServiceInfoVo serviceInfoVo = new ServiceInfoVo();
				serviceInfoVo.setServiceName("用户协议及隐私政策");
				serviceInfoVo.setServiceUrl("http://moment.news.example/privacyPolicy/protocol.html");
				Bundle bundle = new Bundle();
				bundle.putSerializable("news_detail", serviceInfoVo);
				IntentSelector.openActivity(getActivity(), UserPrivacyActivity.class, bundle, 0, IntentSelector.JUMP_TRANSLATEE_TOLEFT);

			}
		});
    	
    	
    }
    
    
    
    @TargetApi(11)
	public  void endAnim(View v){

    }
    
    @TargetApi(11)
	public void invisibleView(){
    	
    }
    
    @TargetApi(11)
	public void startAm(){
    	
    }
	
    @TargetApi(11)
	public void openMainAct(){
    	// activity is set only in onCreateView, so a call made before the view exists returns
    	// without doing anything.
    	if(activity != null){
    		activity.openMain();
    	}
    }
    
}
