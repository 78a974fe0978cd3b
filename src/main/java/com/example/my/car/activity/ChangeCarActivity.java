/*
 * Lets the user pick car preferences in three separate groups (body type, price band and category)
 * by tapping text views. Each tap toggles the view's selected state and adds or removes that
 * option's fixed code string in the group's list. The submit button checks that every group has at
 * least one code, flattens each list to a comma-separated string and wraps the head image file
 * from the launching intent as a multipart part. It sends these, with the stored token and the sex
 * extra, through the view model. Success opens the main screen and closes this and two earlier
 * activities, while failure only shows a toast.
 */
package com.example.my.car.activity;

import android.app.Application;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.my.car.R;
import com.example.my.car.bean.PersionDataBean;
import com.example.my.car.net.NetServiceJava;
import com.example.my.car.repository.ChangePersionDataModel;
import com.example.my.car.repository.QQLoginRemoteRepository;
import com.example.my.car.repository.QQLoginRepositoryFactory;
import com.example.my.car.repository.QQLoginViewModelFactory;
import com.example.my.car.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * One click listener serves the back icon, the submit button and every option view, and onClick
 * routes by view id.
 */
public class ChangeCarActivity extends AppCompatActivity implements View.OnClickListener{

	private ImageView backIv;
 	private TextView twoCarTv;
 	private TextView threeCarTv;
 	private TextView suvTv;
	private TextView eightTv;
	private TextView tenTv;
	private TextView fifteenTv;
	private TextView twentyTv;
	private TextView heziTv;
	private TextView jinkouTv;
	private TextView zizhuTv;
	private TextView dexiTv;
	private TextView hanxiTv;
	private TextView meixiTv;
	private TextView ouxiTv;
	private TextView rixiTv;
	private TextView xinnengyuanTv;
	private Button commentBt;
	/**
	 * Both sex and file come from the launching intent in onCreate and are sent unchanged on
	 * submit.
	 */
	private String sex;
	private File file;
	/**
	 * Each list holds the codes of the currently selected options of one group, in tap order. The
	 * views' selected flags and these lists must change together, or the submitted codes will
	 * disagree with what the screen shows.
	 */
	private List<String> modelsList = new ArrayList<>();
	private List<String> priceList= new ArrayList<>();
	private List<String> classList= new ArrayList<>();
	/**
	 * Created in onCreate through the factory chain, and later handed the upload subscription
	 * through addDisposable.
	 */
	private ChangePersionDataModel viewModel;
	private QQLoginViewModelFactory viewModelFactory;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_car);
		Application application = getApplication();
		// The network service, remote repository, repository factory and view model factory are
		// built in this order because each getInstance takes the object before it.
		// ViewModelProviders then keeps the same ChangePersionDataModel for this activity across
		// configuration changes.
		NetServiceJava netServiceJava = new NetServiceJava();
		QQLoginRemoteRepository qqLoginRemoteRepository = QQLoginRemoteRepository
				.getInstance(netServiceJava.loginService);
		QQLoginRepositoryFactory qqLoginRepositoryFactory = QQLoginRepositoryFactory.getInstance(qqLoginRemoteRepository);
		viewModelFactory = QQLoginViewModelFactory.getInstance(application,qqLoginRepositoryFactory);
		viewModel = ViewModelProviders.of(this,viewModelFactory).get(ChangePersionDataModel.class);
		sex = getIntent().getStringExtra("sex");
		// The head file arrives as a Serializable extra, and the submit path uses it both for the
		// multipart body and for its file name.
		file = (File)getIntent().getSerializableExtra("headFile");
		commentBt = (Button) findViewById(R.id.commentBt);
		commentBt.setOnClickListener(this);
		backIv= (ImageView) findViewById(R.id.backIv);
		backIv.setOnClickListener(this);
		twoCarTv = (TextView) findViewById(R.id.twoCarTv);
		threeCarTv = (TextView) findViewById(R.id.threeCarTv);
		suvTv = (TextView) findViewById(R.id.suvTv);
		eightTv = (TextView)findViewById(R.id.eightTv);
		tenTv = (TextView)findViewById(R.id.tenTv);
		fifteenTv = (TextView)findViewById(R.id.fifteenTv);
		twentyTv = (TextView)findViewById(R.id.twentyTv);
		heziTv = (TextView)findViewById(R.id.heziTv);
		jinkouTv = (TextView)findViewById(R.id.jinkouTv);
		zizhuTv = (TextView)findViewById(R.id.zizhuTv);
		dexiTv = (TextView)findViewById(R.id.dexiTv);
		hanxiTv = (TextView)findViewById(R.id.hanxiTv);
		meixiTv = (TextView)findViewById(R.id.meixiTv);
		ouxiTv = (TextView)findViewById(R.id.ouxiTv);
		rixiTv = (TextView)findViewById(R.id.rixiTv);
		xinnengyuanTv= (TextView)findViewById(R.id.xinnengyuanTv);
		// Every option view shares this listener, so without these calls taps would change neither
		// the selection nor the lists.
		twoCarTv.setOnClickListener(this);
		threeCarTv.setOnClickListener(this);
		suvTv.setOnClickListener(this);
		eightTv.setOnClickListener(this);
		tenTv.setOnClickListener(this);
		fifteenTv.setOnClickListener(this);
		twentyTv.setOnClickListener(this);
		heziTv.setOnClickListener(this);
		jinkouTv.setOnClickListener(this);
		zizhuTv.setOnClickListener(this);
		dexiTv.setOnClickListener(this);
		hanxiTv.setOnClickListener(this);
		meixiTv.setOnClickListener(this);
		ouxiTv.setOnClickListener(this);
		rixiTv.setOnClickListener(this);
		xinnengyuanTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.backIv:{
				finish();
				break;
			}
			case R.id.twoCarTv:{
				// The selected flag decides the toggle direction: a selected view is deselected
				// and its code removed, otherwise it is selected and its code added. Because the
				// argument is a String, remove(Object) drops the first equal element, so a select
				// followed by a deselect leaves the list as it was.
				if(twoCarTv.isSelected()){
					twoCarTv.setSelected(false);
					modelsList.remove("0");
				}else {
					twoCarTv.setSelected(true);
					modelsList.add("0");
				}
				break;
			}
			case R.id.threeCarTv:{
				if(threeCarTv.isSelected()){
					threeCarTv.setSelected(false);
					modelsList.remove("1");
				}else {
					threeCarTv.setSelected(true);
					modelsList.add("1");
				}
				break;
			}
			case R.id.suvTv:{
				if(suvTv.isSelected()){
					suvTv.setSelected(false);
					modelsList.remove("2");
				}else {
					suvTv.setSelected(true);
					modelsList.add("2");
				}
				break;
			}
			// Price codes 0 to 3 belong to these four views. This case removes before deselecting,
			// unlike the others, but the result is the same.
			case R.id.eightTv:{
				if(eightTv.isSelected()){
					priceList.remove("0");
					eightTv.setSelected(false);
				}else {
					eightTv.setSelected(true);
					priceList.add("0");
				}
				break;
			}
			case R.id.tenTv:{
				if(tenTv.isSelected()){
					tenTv.setSelected(false);
					priceList.remove("1");
				}else {
					tenTv.setSelected(true);
					priceList.add("1");
				}
				break;
			}
			case R.id.fifteenTv:{
				if(fifteenTv.isSelected()){
					fifteenTv.setSelected(false);
					priceList.remove("2");
				}else {
					fifteenTv.setSelected(true);
					priceList.add("2");
				}
				break;
			}
			case R.id.twentyTv:{
				if(twentyTv.isSelected()){
					twentyTv.setSelected(false);
					priceList.remove("3");
				}else {
					twentyTv.setSelected(true);
					priceList.add("3");
				}
				break;
			}
			// Category codes 0 to 8 go into classList, one per view in the cases below.
			case R.id.heziTv:{
				if(heziTv.isSelected()){
					classList.remove("0");
					heziTv.setSelected(false);
				}else {
					heziTv.setSelected(true);
					classList.add("0");
				}
				break;
			}
			case R.id.jinkouTv:{
				if(jinkouTv.isSelected()){
					jinkouTv.setSelected(false);
					classList.remove("1");
				}else {
					jinkouTv.setSelected(true);
					classList.add("1");
				}
				break;
			}
			case R.id.zizhuTv:{
				if(zizhuTv.isSelected()){
					zizhuTv.setSelected(false);
					classList.remove("2");
				}else {
					zizhuTv.setSelected(true);
					classList.add("2");
				}
				break;
			}
			case R.id.dexiTv:{
				if(dexiTv.isSelected()){
					dexiTv.setSelected(false);
					classList.remove("3");
				}else {
					dexiTv.setSelected(true);
					classList.add("3");
				}
				break;
			}
			case R.id.hanxiTv:{
				if(hanxiTv.isSelected()){
					hanxiTv.setSelected(false);
					classList.remove("4");
				}else {
					hanxiTv.setSelected(true);
					classList.add("4");
				}
				break;
			}
			case R.id.meixiTv:{
				if(meixiTv.isSelected()){
					meixiTv.setSelected(false);
					classList.remove("5");
				}else {
					meixiTv.setSelected(true);
					classList.add("5");
				}
				break;
			}
			case R.id.ouxiTv:{
				if(ouxiTv.isSelected()){
					ouxiTv.setSelected(false);
					classList.remove("6");
				}else {
					ouxiTv.setSelected(true);
					classList.add("6");
				}
				break;
			}
			case R.id.rixiTv:{
				if(rixiTv.isSelected()){
					rixiTv.setSelected(false);
					classList.remove("7");
				}else {
					rixiTv.setSelected(true);
					classList.add("7");
				}
				break;
			}
			case R.id.xinnengyuanTv:{
				if(xinnengyuanTv.isSelected()){
					xinnengyuanTv.setSelected(false);
					classList.remove("8");
				}else {
					xinnengyuanTv.setSelected(true);
					classList.add("8");
				}
				break;
			}
			case R.id.commentBt:{
				// Groups are checked in the order models, price, category, and only the first
				// empty one gets a toast, in which case nothing is sent.
				if(modelsList==null||modelsList.size()==0){
					ToastUtil.showShortToast(this,"请选择车型");
				}else if(priceList==null||priceList.size()==0){
					ToastUtil.showShortToast(this,"请选择价格");
				}else {
					if(classList==null||classList.size()==0){
						ToastUtil.showShortToast(this,"请选择类别");
					}else{
						// ArrayList.toString gives for example "[2, 0]" after tapping suvTv and
						// then twoCarTv. Cutting from index 1 to the first ']' yields "2, 0", so
						// the codes go out joined by comma and space in tap order.
						String s = modelsList.toString();
						String models = s.substring(1, s.indexOf("]"));
						String s1 = priceList.toString();
						String price = s1.substring(1, s1.indexOf("]"));
						String s2 = classList.toString();
						String cate = s2.substring(1, s2.indexOf("]"));
						// The file is sent as form field img_url under its own file name.
						RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"),file);
						MultipartBody.Part part = MultipartBody.Part.createFormData("img_url",file.getName(),fileBody);
						// The token is read from the tokenDate preferences, and if none was saved
						// it is null and passed on as is. The access token argument is always an
						// empty string from this caller.
						SharedPreferences sharedPreferences = getSharedPreferences("tokenDate",MODE_PRIVATE);
						String token = sharedPreferences.getString("token", null);
						changePersionData(token,"",sex,part,models,price,cate);
					}
				}
			}
			// This break ends the commentBt case; it sits outside that case's braces but still
			// belongs to it.
			break;
			default:
				break;
		}
	}

	/**
	 * Runs the view model's request on the io scheduler and handles the result on the main thread,
	 * so the activity calls in the callbacks happen on the UI thread.
	 */
	private void changePersionData(String token, String accessToken, String
			sex, MultipartBody.Part headFile,String models,String price,String cate) {
		Disposable disposable = viewModel.changePersionData(token, accessToken, sex, headFile,models,price,cate)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<PersionDataBean>() {
					@Override
					public void accept(PersionDataBean persionDataBean) throws Exception {
						// On success the main screen is started with flg set to true. Then the
						// static instances of the profile and login activities, and this one, are
						// finished, so back navigation no longer returns to them.
						Intent intent = new Intent(ChangeCarActivity.this,MainActivity.class);
						intent.putExtra("flg",true);
						startActivity(intent);
						PerfectPersionDataActivity.instance.finish();
						LoginActivity.instance.finish();
						finish();
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						// An error only shows a failure toast, and the selections stay so the user
						// can submit again.
						ToastUtil.showShortToast(ChangeCarActivity.this, "提交失败");

					}
				});
		// The subscription is handed to the view model rather than disposed here.
		viewModel.addDisposable(disposable);

	}
}
