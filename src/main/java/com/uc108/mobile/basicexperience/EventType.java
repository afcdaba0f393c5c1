/*
 * Lists each tracked flow step with the numbers that build its event code and the flags that steer
 * BasicEventUtil. The code is fatherEvent + eventID as a decimal string, or firstFatherEvent +
 * eventID while BasicEventUtil.isFirstStart is true and firstFatherEvent is non-zero.
 * getFatherEventData maps fatherEvent alone to the FatherEventType whose name keys stored records.
 * withWasteTime makes a step report elapsed time across two calls, and isFirstEvent makes it clear
 * its group before recording; both are false when the constructor does not receive them.
 */
package com.uc108.mobile.basicexperience;

public enum EventType {

    //启动app流程:启动日志上报
    LAUNCH_APP(20100,20200, 1,false,true),
    //启动app流程:初始化ct sdk日志上报
    INIT_CT108SDK(20100,20200, 2,true,false),
    //启动app流程:初始化数据库日志上报
    INIT_TCYDB(20100,20200, 3,true,false),
    //启动app流程:初始化游戏库日志上报
    INIT_GAME_LIBRARY(20100,20200, 4, true,false),
    //启动app流程:解压游戏包日志上报
    UNZIP_GAME(20100,20200, 5,true,false),
    //启动app流程:启动登录请求日志上报
    START_LOGIN_REQUEST(20100,20200, 6,true,false),
    //启动app流程:进入下一步sdk日志上报
    ENTER_NEXT(20100,20200, 7),


    //注册/登录/上传日志:点击发送验证码按钮
    SENDREQUEST_FOR_VERIFYPHONE(20600,1, true,true),
    //注册/登录/上传日志:发送请求获取短信验证码
    SENDREQUEST_FOR_GETVERIFYCODE_FOR_LOGIN(20600,2, true,false),
    //注册/登录/上传日志:点击登录按钮
    CLICK_VERIFYCODE_LGOIN(20600,3),
    //注册/登录/上传日志:发送验证码后快捷登录/注册
    SENDREQUEST_FOR_LOGINBYPHONE(20600,4, true,false),

    //注册/登录/上传日志:点击账号登录
    CLICK_ACCOUNT_LOGIN(20700,1,false,true),
    //注册/登录/上传日志:点击登录按钮后请求服务器
    SENDREQUEST_FOR_ACCOUNTLOGIN(20700,2, true,false),


    //注册/登录/上传日志:点击账号注册
    CLICK_ACCOUNT_REGISTER(20300,1, false,true),
    //注册/登录/上传日志:点击账号注册按钮后请求服务器
    SENDREQUEST_FOR_ACCOUNTREGISTER(20300,2, true,false),



    //注册/登录/上传日志:点击手机号注册
    CLICK_PHONE_REGISTER(20400,1, false,true),
    //注册/登录/上传日志:点击手机号注册后发送请求获取验证码
    SENDREQUEST_FOR_GETVERIFYCODE_FOR_REGISTER(20400,2, true,false),
    //注册/登录/上传日志:点击手机号注册/填写验证码后点击注册发送请求注册手机号
    SENDREQUEST_FOR_PHONEREGISTER(20400,3, true,false),

    //登录流程：开始登录流程
    START_LOGIN(24100,1, false,true),


    //注册/登录/上传日志:开始渠道登录
    DO_CHHANEL_LOGIN(22100,1, true,true),
    //渠道登录:OAuth登录
    DO_OAUTH_LOGIN(22100,2, true,false),
    //渠道登录:TCY登录
    DO_TCY_LOGIN(22100,3, true,false),



    //注册/登录/上传日志:开始TCY账号登录 输入手机号，登录获取验证码开始计时
    TCY_ACCOUNT_LOGIN(23100,1, false,true),
    //注册/登录/上传日志:重发验证码
    TCY_ACCOUNT_RECONNECT(23100,2, false,false),
    //注册/登录/上传日志:上次状态是失败 弹出对话框
    TCY_ACCOUNT_LASTTIME_FAILED_SHOW_DIALOG(23100,3, false,false),
    //注册/登录/上传日志:点击登录发送请求登录 输入手机号和密码
    TCY_ACCOUNT_DO_LOGIN_WITH_ACCOUNT(23100,4, true,false),
    //注册/登录/上传日志:点击登录发送请求登录 输入手机号和验证码
    TCY_ACCOUNT_DO_SLIENT_LOGIN(23100,5, true,false),
    //注册/登录/上传日志:账号未注册 弹出设置密码对话框
    TCY_ACCOUNT_DO_LOGIN_WITHOUT_ACCOUNT(23100,6, false,false),
    /**
     * Timed, non-first step in the TCY_ACCOUNT_LOGIN group, with code 23100+7 = "23107".
     */
    TCY_ACCOUNT_DO_LOGIN_STEP1_REGISTER(23100,7, true,false),
    /**
     * Timed, non-first step in the same group, with code "23108".
     */
    TCY_ACCOUNT_DO_LOGIN_STEP2_LOGIN(23100,8, true,false),

    //开始调用注册接口
    START_REGISTER(22200,1, true,true),
    //注册完成后调用登录接口
    LOGIN_AFTER_REGISTER(22200,2, true,false),





    //注册/登录/上传日志:点击第三方登录按钮
    ONCLICK_THIRD_LOGIN(20500,1, false,true),
    //注册/登录/上传日志:第三方登录后发送第三方授权请求
    SENDREQUEST_FOR_THIRDAUTHOR(20500,2, true,false),
    //注册/登录/上传日志:第三方授权成功后获取token发送绑定账号请求
    SENDREQUEST_FOR_GETTOKENBYCODE(20500,3, true,false),
    //注册/登录/上传日志:绑定账号后登陆
    SENDREQUEST_FOR_BINDACCOUNT_AFTER_THIRDLOGIN(20500,4, true,false),
    /**
     * Timed step in the THIRD_LOGIN group, with code 20500+5 = "20505".
     */
    SENDREQUEST_FOR_LOGINBYTHIRD(20500,5, true,false),

    //首页数据:开始获取数据
    HOMEPAGE_GET_DATA(20810,1, true,true),
    //首页数据:处理数据完成
    HOMEPAGE_DEAL_DATA(20810,2, true,false),
    //首页渲染:进入游戏大厅首页
    HOMEPAGE_ENTER(20800,1, false,true),
    //首页渲染:渲染页面
    HOMEPAGE_RENDER(20800,2, true,false),


    //检查应用更新:检查应用更新
    CHECK_TCY_UPDAT(20900,1, true,true),
    //应用更新:点击更新下载
    TCY_DOWNLOAD_START(20900,2,false,false),
    /**
     * Timed step in the APP_UPDATE group, with code "20903".
     */
    TCY_DOWNLOAD_RESULT(20900,3, true,false),
    /**
     * Untimed step in the APP_UPDATE group, with code "20904", uploaded on every call.
     */
    TCY_DOWNLOAD_AVERAGE_SPEED(20900,4, false,false),



    //游戏下载更新:开始下载游戏
    GAME_DOWNLOAD_START(21000,1, false,true),
    //游戏下载更新:下载成功
    GAME_DOWNLOAD_RESULT(21000,2, true,false),
    //游戏下载平均速度
    GAME_DOWNLOAD_AVERAGE_SPEED(21000,3, false,false),



    //游戏解压包:解压包安装完成
    UPZIP_DOWNLOAD_GAME(21100,1, true,false),

    //游戏拷贝资源:拷贝完成
    UPZIP_DOWNLOAD_GAME_DETAIL_COPY(21120,1, true,true),
    //游戏拷贝资源：拷贝缺少文件
    UPZIP_DOWNLOAD_GAME_COPY_MISSING_FILE(21130,1),



    //支付:点击充值
    PAY_START(21200,1, false,true),
    //充值:请求支付配置
    PAY_GET_CONFIG(21200,2, true,false),
    //充值:请求创建订单
    PAY_CREATE_ORDER(21200,3, true,false),
    //充值:第三方支付耗时
    PAY_THIRD_TIME(21200,4, false,false),
    //充值:返回第三方支付结果
    PAY_THIRD_RESULT(21200,5, false,false),
    //创建订单参数
    CREATE_ORDER_PARAMS(21210,1, false,true),

    //游戏库请求游戏数据:请求游戏详情数据
    SEND_GAMELIBRARY_REQUEST(21300,1, true,true),
    //游戏库请求游戏数据:处理游戏详情数据
    GAMELIBRARY_DATA_DEAL(21300,2, true,false),

    //点击头像:进入个人信息页面
    PROFILE_CLICK(21400,1),
    //点击反馈:进入反馈界面
    FEEDBACK_CLICK(21500,1),
    //点击设置:进入设置界面
    SETTING_CLICK(21600,1),
    //忘记密码
    FORGET_PASSWORD(21700,1),
    //登录页面跳转到反馈页面
    LOGIN_FEEDBACK(21800,1),
    //启动安卓游戏：启动游戏
    LAUNCH_GAME(21900,1),
    //安卓应用:应用闪退
    GAME_CRASH(21910, 1),
    //云盾Httpdns日志上报
    HTTP_DNS(22000, 1),

    ;

    /**
     * Zero means no first-start code; only the seven launch constants set it, to 20100.
     */
    public int firstFatherEvent = 0;
    /**
     * Chooses the storage group. Values missing from getFatherEventData, such as 21130, 21210,
     * 21400 to 21910 and 22000, map to DEFAULT, so each call for those types starts a new session
     * with index 1.
     */
    public int fatherEvent;
    public int eventID;
    /**
     * True when the step reports elapsed time across a start call and a closing call with the same
     * event code.
     */
    public boolean withWasteTime = false;
    /**
     * True when the step begins a flow, so BasicEventUtil clears its group's stored list before
     * recording.
     */
    public boolean isFirstEvent = false;

    /**
     * Untimed, non-first step without a first-start code; for example, PROFILE_CLICK yields
     * "21401".
     */
    EventType(int fatherEvent,int eventID){
        this.fatherEvent = fatherEvent;
        this.eventID = eventID;
        withWasteTime = false;
        isFirstEvent = false;
    }

    /**
     * Launch-style step with a separate first-start code; for example, ENTER_NEXT yields "20107"
     * on a first start and "20207" otherwise.
     */
    EventType(int firstFatherEvent,int fatherEvent,int eventID){
        this.firstFatherEvent = firstFatherEvent;
        this.fatherEvent = fatherEvent;
        this.eventID = eventID;
        withWasteTime = false;
        isFirstEvent = false;
    }

    EventType(int fatherEvent,int eventID,boolean withWasteTime,boolean isFirstEvent){
        this.fatherEvent = fatherEvent;
        this.eventID = eventID;
        this.withWasteTime = withWasteTime;
        this.isFirstEvent = isFirstEvent;
    }

    EventType(int firstFatherEvent,int fatherEvent,int eventID,boolean withWasteTime,boolean isFirstEvent){
        this.firstFatherEvent = firstFatherEvent;
        this.fatherEvent = fatherEvent;
        this.eventID = eventID;
        this.withWasteTime = withWasteTime;
        this.isFirstEvent = isFirstEvent;
    }

    /**
     * Grouping ignores firstFatherEvent, so the launch steps (fatherEvent 20200) sit under
     * LAUNCH_APP whether or not isFirstStart is set.
     */
    FatherEventType getFatherEventData(){
        switch(fatherEvent){
            case 20100:
                return FatherEventType.FIRST_LAUNCH_APP;
            case 20200:
                return FatherEventType.LAUNCH_APP;
            case 20300:
                return FatherEventType.REGISTER;
            case 20400:
                return FatherEventType.PHONE_REGISTER;
            case 20500:
                return FatherEventType.THIRD_LOGIN;
            case 20600:
                return FatherEventType.SMS_LOGIN;
            case 20700:
                return FatherEventType.LOGIN;
            case 20800:
                return FatherEventType.ENTER_HOME;
            case 20810:
                return FatherEventType.GET_HOME_DATA;
            case 20900:
                return FatherEventType.APP_UPDATE;
            case 21000:
                return FatherEventType.GAME_DOWNLOAD;
            case 21100:
                return FatherEventType.GAME_INSTALL;
            case 21120:
                return FatherEventType.GAME_COPY;
            case 21200:
                return FatherEventType.PAY;
            case 21300:
                return FatherEventType.GET_GAME_DATA;
            case 22100:
                return FatherEventType.CHANNEL_LOGIN;
            case 22200:
                return FatherEventType.REGISTER_ALL;
            case 23100:
                return FatherEventType.TCY_ACCOUNT_LOGIN;
            case 24100:
                return FatherEventType.LOGIN_ALL;
            default:
                return FatherEventType.DEFAULT;
        }
    }

    /**
     * Must match the code BasicEventUtil writes into records, because getPrevEventData finds the
     * stored entry by comparing this string with the stored record's event.
     */
    String getEvent(){
        if(BasicEventUtil.isFirstStart){
            return  "" + (firstFatherEvent !=0 ? firstFatherEvent + eventID:fatherEvent + eventID);
        }
        else{
            return  "" + (fatherEvent + eventID);
        }
    }

}
