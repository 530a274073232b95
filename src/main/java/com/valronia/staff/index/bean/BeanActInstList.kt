package com.valronia.staff.index.bean

class BeanActInstList
{
    /** 历史指令状态: 0开始 1结束  */
    var hiStatus: Int? = 0
    var endTime: String? = ""
    /** 发起人  */
    var assignee: String? = ""
    /** 发起人  */
    var assigneeName: String? = ""
    // taskId, deleteReason and attachmentList are typed Any? and default to a bare Any(), so they
    // are non-null until assigned yet expose no usable value.
    var taskId: Any? = Any()
    /** act type 何种类型2 顺序执行3 等待类型 自选调用 4路由类型  5异常结束  */
    var type: Int? = 0
    /** 所属审批项目  */
    var taskDefName: String? = ""
    /** 所属审批项目key  */
    var taskDefKey: String? = ""
    var message: String? = ""
    var operator: String? = ""
    var owner: String? = ""
    var receiver: String? = ""
    /** 驳回类型 1 打回后只可选择某一节点 2 选择省略中间环节 3 多人审批时，前一位打回下一位从新开始 \n    4 多人审批时，前一位打回前一位从新开始 5 流程从打回节点开始重新审批  */
    var rejectType: Int? = 0
    var fullMsg: String? = ""
    var deleteReason: Any? = Any()
    var attachmentList: Any? = Any()
    var dataJson: String? = ""

}
