package sn.mobile.cmscan.ht.presenter.parameter;

import android.widget.TextView;

import java.io.Serializable;

/**
 * 月周报表请求参数
 */
public class ReportParameter implements Serializable {

    /**
     * This class does not extend ReportParameter and is not Serializable. It holds TextView
     * references, which keep those views reachable for as long as this object is.
     */
    public class ReportViewParameter {//展示视图Model
        public TextView totalOrderCountTv;//总订单量
        public TextView singleItemPriceTv;//单件金额
        public TextView totalAmountTv;//总金额
        public TextView singleOrderPriceTv;//单笔订单金额
    }

    /**
     * The request classes below are non-static inner classes extending ReportParameter. Each needs
     * new ReportParameter().new ... to be created, and serializing one also writes the outer
     * instance.
     */
    public class GetReportWeekOrderCountParameter extends ReportParameter {//根据周查询该周订单量请求参数
        public String UserCode;//用户代码
        public String DeptName;//部门名称
        /**
         * Week is an int and defaults to 0 when not set. Month in the monthly classes is a String
         * instead.
         */
        public int Week;//周
    }

    public class ReportWeekOrderAmountParameter extends ReportParameter {//根据日期查询周接件金额请求参数
        public String OrderStatus;//订单状态
        public String Date;//日期
        public String DeptName;//部门名称
        public String UserCode;//用户代码
    }

    public class GetReportYearOrderCountParameter extends ReportParameter {//根据月查询该月订单量请求参数
        public String UserCode;//用户代码
        public String DeptName;//部门名称
        public String Month;//月
    }

    public class ReportYearOrderAmountParameter extends ReportParameter {//根据月查询接件金额请求参数
        public String OrderStatus;//订单状态
        public String Month;//月份
        public String DeptName;//部门名称
        public String UserCode;//用户代码
    }

    public class ReportOrderListParameter extends ReportParameter {//查询明细清单请求参数
        public String DiscDeptName;//目的部门
        public String EndDate;//结束日期
        public String CurrentDeptName;//当前部门
        public String BillDeptName;//发件人部门
        /**
         * reportType starts lowercase, unlike every other field in these classes.
         */
        public String reportType;//报表类型
        public String StartDate;//开始日期
    }

    public class ReportResultParameter extends ReportParameter {//查询汇总报表结果请求参数
        public String DiscDeptName;//目的部门
        public String EndDate;//结束日期
        public String CurrentDeptName;//当前部门
        public String BillDeptName;//发件人部门
        public String StartDate;//开始日期
    }
}
