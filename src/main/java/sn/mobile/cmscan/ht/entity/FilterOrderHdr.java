package sn.mobile.cmscan.ht.entity;

public class FilterOrderHdr {
    public boolean isPrintOrder;//是否打印单据票据
    /**
     * printAlloc is the only print flag that starts true. The other isPrint flags start false
     * until set.
     */
    public boolean printAlloc = true;//是否打印分拨条码
    public boolean isPrintPeer ;//是否打印同行件条码
    public boolean isPrintStub ;//是否打印存根
    public boolean isPrintCustomer ;//是否打印客户联
    public boolean isPrintLabel ;//是否打印标签
    public int printType;    //0 第一次打印 1重复打印
    public String dlvrDeptNo;//托运部门
    public String destDeptName;//目的部门
    public String printDiscDeptName;//打印上一级部门
    public String printAllocRule;//打印的分拨规则部门
    public String disDeptReservoirName;//中转水库部门
    public String orderNo;//运单号
    public String refNo;//参考号
    public String orderDate;//下单时间
    public String rcvTime;//接入时间
    public String printTime;//打印时间
    public String printDate;//打印日期
    public String printLabelDate;//标签
    public String billDeptName;//托运部门
    public String discDeptName;//收货部门
    public String billCity; //托运城市
    public String discCity;//收货城市
    public String destDeptName1;//托运部门
    public String discDeptName1;//收货部门
    public String consignee;//收货人姓名
    public String consigneeAddr;//收货人详细地址
    public String shipper;//托运人姓名
    public String consigneeMobile;//收货人联系电话
    public String shipperMobile;//托运人联系电话
    public String itemName;  //物品名称
    public String itemDesc;  //物品中文名称
    public String orderRemark; //托运备注(寄件备注)
    public String totalQty; //托运件数
    public String itemQty;//件数
    public String itemWeight;//重量
    public String itemVolume;//体积
    public String amountFreight;//运费
    public String amountShf;//收货费
    public String isForHd;//是否回单 0&1
    public String amountTransfer;//中转费
    public String amountCod; //代收货款
    public String amountHdShp;//签单返还费
    public String amountOts1;  //其它费用1
    public String amountOts2;   //其它费用2
    public String amountOts3;   //其他费用3
    public String orderSales;    //销售单号
    public String contractNo;    //客户合同号
    public String amountPkg;//包装费用
    public String amountBzf;//包装费
    public String amountBxf;//保险费
    public String amountBxfRate;//保险费费率
    public String amountFuel;//燃油附加费
    public String bankAccount;//签收回单费现金账号
    public String amountAlloc1;//I级分拨费
    public String amountAlloc2;  //II级分拨费
    public String amountYj;//预付金额
    /**
     * totalAmountTf, totalAmountXf, totalAmountHdf and totalAmount are ints, so fractions are
     * dropped. The other amounts are strings and need parsing before any arithmetic.
     */
    public int totalAmountTf;//提付金额
    public int totalAmountXf;//到收金额
    public int totalAmountHdf;//回单费 折 后金额(实收)
    public String amountFreightPt;//运费折 后金额(实收)
    public String amountTransferPt;//中转费折后金额(实收)
    public String amountHdShpPt;//签单返还费折后金额(实收)
    public String amountBzfPt;//包装费 折 后金额(实收)
    public String amountPkgPt;//包装费用 折 后金额(实收)
    public String amountOts1Pt;//保价费  折 后金额(实收)
    public String amountOts2Pt;//声明价值费  折 后金额(实收)
    public String amountOts3Pt;//其他费用3  折 后金额(实收)
    public String amountShfPt;//收货费 折 后金额(实收)
    /**
     * startLabel and endLabel are the first and last label numbers, so the count is end minus
     * start plus one. For example, 3 to 7 gives 5 labels.
     */
    public int startLabel;//第一个标签号
    public int endLabel;//最后一个标签号
    public String itemPkg;//包装
    public int subCount;//子单数量
    public String groupPrintName;//红海和核心网运单分组打印时,分组名
    public int customerCount;//客户联打印数量

    public String amountOts4;//代收货款手续费
    /*收货商*/
    public int totalAmount;//合计费用(收货商)
    /**
     * The sys flags are ints that record the system-side setting. They are kept apart from the
     * isPrint booleans chosen for this print.
     */
    public int sysCustomer;    //客户联是否打印(系统)
    public int sysLable;    //标签是否打印(系统)
    public int sysSub;    //子面单是否打印(系统)
    public String dDFlcLIimitSts;//点对点是否允许修改重量
    /**
     * hdMode is a string here but an int in InputOrderHdr. Convert the value when copying between
     * the two classes.
     */
    public String hdMode;//0-非签收 1-签单返还 2-签收
    public String lastOrderDate;//点对点上次下单中间
    /**
     * sameCity is the text "true" or "false", not a boolean, so compare it as a string.
     */
    public String sameCity;//是否同城 true 同城 false 外地
    public String discManageTerm;//收件是否管控部门使用应付运费 0-否 1-是
    public String vipType; //vip客户类型 0-普通vip客户 1-新疆vip客户
    public String discDeptProvince;//收货部门一级行政区编码
    public String billDeptProvince;//托运部门一级行政区编码
    public String discDeptMode;//收货部门结算模式 1-托管，2-物流
    public String billDeptMode;//托运部门结算模式 1-托管，2-物流
    public String discDeptType;//收货部门 1-中心，2-代理商，3-分拨网点（类型不同，对应的公式就不同）
    public String billDeptType;//托运部门 1-中心，2-代理商，3-分拨网点（类型不同，对应的公式就不同）

}
