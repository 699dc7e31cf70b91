/*
 * Downloads the province, city and district tree when it is created and flattens it into name
 * arrays and name-keyed maps. It then hands all of them in a Bundle to ShenShiQuActivity for
 * picking. A progress dialog stays up from onCreate until the picker is started or the load fails.
 * The picker's OK result is passed straight back to whoever started this activity, which then
 * closes, and a cancel closes it as well.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.common.base.http.HttpPost;
import com.common.base.http.model.GsonObjModel;
import com.common.base.util.DlgUtil;
import com.calnonia.bzcommunity.bean.CityInfo;
import com.calnonia.bzcommunity.bean.CityQuInfo;
import com.calnonia.bzcommunity.bean.CityShengInfo;
import com.calnonia.bzcommunity.bean.CityShiInfo;
import com.calnonia.bzcommunity.model.DistrictModel;
import com.calnonia.bzcommunity.util.MyUrlUtils;
import com.calnonia.bzcommunity.util.XingZhengURl;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseActivity extends Activity
{

    /**
     * 所有省的list
     */
    protected String[] mProvinceDatas;
    /**
     * key - 省 value - 市
     */
    protected final Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
    /**
     * key - 市 values - 区
     */
    protected final Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();

    /**
     * key - 区 values - 区id
     */
    protected final Map<String, String> mZipcodeDatasMap = new HashMap<String, String>();

    /**
     * 当前省的名称
     */
    protected String mCurrentProviceName;
    /**
     * 当前市的名称
     */
    protected String mCurrentCityName;
    /**
     * 当前区的名称
     */
    protected String mCurrentDistrictName = "";

    /**
     * 当前区的id
     */
    protected String mCurrentZipCode = "";

    protected List<CityShengInfo> provinceList;
    protected List<CityQuInfo> districtList;
    protected List<CityShiInfo> cityList;

    /**
     * Handles message 1 by starting the picker with the prepared Bundle and closing the progress
     * dialog.
     */
    protected Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        DlgUtil.showNoTitleProgressDlg(this, "加载中。。。");
        initProvinceDatas();

        // Created without a Looper, so it uses the looper of the thread running onCreate, which is
        // the main thread.
        mHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                switch (msg.what)
                {
                    case 1:
                        Bundle bundle = msg.getData();

                        Intent intent = new Intent(BaseActivity.this, ShenShiQuActivity.class);
                        intent.putExtras(bundle);

                        startActivityForResult(intent, 0);
                        DlgUtil.dismissProgressDlg();
                        break;
                }

            }
        };
    }

    /**
     * RESULT_OK forwards the picker's data unchanged and closes; RESULT_CANCELED closes without a
     * result; any other code leaves this screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode == RESULT_OK)
        {
            setResult(RESULT_OK, data);
            this.finish();
        } else if (resultCode == RESULT_CANCELED)
        {
            this.finish();
        }
    }

    /**
     * 从服务器加载省市区数据
     */
    protected void initProvinceDatas()
    {
        new HttpPost<GsonObjModel<CityInfo>>(MyUrlUtils.getFullURL("service/index.php?sequent=member&controller=diqu1") + XingZhengURl.xzurl(), this) {
            @Override
            public void onParseSuccess(GsonObjModel<CityInfo> model, String msg) {
                if ("10000".equals(model.code)) {
                    provinceList = model.resultCode.sheng;
                    // A success code with no province list closes the screen, the same as a
                    // failure code.
                    if (provinceList == null) {
                        DlgUtil.dismissProgressDlg();
                        BaseActivity.this.finish();
                        return;
                    }
                    // 省-市-区
                    if (provinceList != null && !provinceList.isEmpty()) {
                        mCurrentProviceName = provinceList.get(0).name;
                        cityList = provinceList.get(0).shi;
                        if (cityList != null && !cityList.isEmpty()) {
                            mCurrentCityName = cityList.get(0).name;
                            districtList = cityList.get(0).qu;
                            if (districtList != null && !districtList.isEmpty()) {
                                mCurrentDistrictName = districtList.get(0).name;
                                mCurrentZipCode = districtList.get(0).id;
                            }
                        }
                    }

                    // cityList and districtList are reused as scratch variables here, so after the
                    // loop they point at the last province's last city.
                    mProvinceDatas = new String[provinceList.size()];
                    for (int i = 0; i < provinceList.size(); i++) {
                        mProvinceDatas[i] = provinceList.get(i).name;
                        cityList = provinceList.get(i).shi;
                        String[] cityNames = new String[cityList.size()];
                        for (int j = 0; j < cityList.size(); j++) {
                            cityNames[j] = cityList.get(j).name;
                            districtList = cityList.get(j).qu;
                            String[] distrinctNameArray = new String[districtList.size()];
                            DistrictModel[] distrinctArray = new DistrictModel[districtList.size()];
                            for (int k = 0; k < districtList.size(); k++) {
                                DistrictModel districtModel = new DistrictModel(districtList.get(k).name, districtList.get(k).id);
                                // Example: districts "East" (id "7") and "West" (id "8") under
                                // city "C" give mDistrictDatasMap["C"] = ["East","West"] plus two
                                // zipcode entries.
                                mZipcodeDatasMap.put(districtList.get(k).name, districtList.get(k).id);
                                distrinctArray[k] = districtModel;
                                distrinctNameArray[k] = districtModel.getName();
                            }
                            mDistrictDatasMap.put(cityNames[j], distrinctNameArray);
                        }
                        mCitisDatasMap.put(provinceList.get(i).name, cityNames);
                    }
                    // The picker is started through mHandler instead of directly, and the dialog
                    // is dismissed there after startActivityForResult.
                    Message msg1 = new Message();
                    msg1.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putStringArray("mProvinceDatas", mProvinceDatas);
                    // HashMap is Serializable; the list cast succeeds only if the list object from
                    // the parsed model implements Serializable.
                    bundle.putSerializable("mCitisDatasMap", (Serializable) mCitisDatasMap);
                    bundle.putSerializable("mDistrictDatasMap", (Serializable) mDistrictDatasMap);
                    bundle.putSerializable("mZipcodeDatasMap", (Serializable) mZipcodeDatasMap);
                    bundle.putSerializable("provinceList", (Serializable) provinceList);
                    bundle.putString("mCurrentProviceName", mCurrentProviceName);
                    bundle.putString("mCurrentCityName", mCurrentCityName);
                    bundle.putString("mCurrentDistrictName", mCurrentDistrictName);
                    bundle.putString("mCurrentZipCode", mCurrentZipCode);
                    msg1.setData(bundle);

                    mHandler.sendMessage(msg1);
                } else {
                    DlgUtil.dismissProgressDlg();
                    BaseActivity.this.finish();
                }
            }

            @Override
            public void onParseError(GsonObjModel<String> model, String msg)
            {
                // Errors are left to the HttpPost default handling.
                super.onParseError(model, msg);
            }
        };

    }

}
