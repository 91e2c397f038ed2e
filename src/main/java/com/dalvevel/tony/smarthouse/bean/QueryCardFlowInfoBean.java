/*
 * Maps a card data-usage query response: msg, code and openWorkOrder at the top level, with card
 * details in the nested DataDTO. Both classes hold values only and run no logic. Every numeric
 * field is boxed, so a value the response lacks stays null instead of 0. Several DataDTO fields
 * are typed Object or List<?>, so the caller must check or cast their contents.
 */
package com.dalvevel.tony.smarthouse.bean;

import java.util.List;

/**
 * 查询卡流量的Bean类
 */
public class QueryCardFlowInfoBean {

	private String msg;
	/**
	 * Boxed, so a comparison such as code == 0 unboxes and throws NullPointerException when code
	 * was never set.
	 */
	private Integer code;
	private Integer openWorkOrder;
	/**
	 * Null until set; callers must check it before reading any card field.
	 */
	private DataDTO data;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Integer getCode() {
		return code;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public Integer getOpenWorkOrder() {
		return openWorkOrder;
	}

	public void setOpenWorkOrder(Integer openWorkOrder) {
		this.openWorkOrder = openWorkOrder;
	}

	public DataDTO getData() {
		return data;
	}

	public void setData(DataDTO data) {
		this.data = data;
	}

	/**
	 * Static nested, so it can be created without an enclosing QueryCardFlowInfoBean. Its fields
	 * are declared at the end of the class, after all the accessors, and none has a default, so
	 * each starts null.
	 */
	public static class DataDTO {

		/**
		 * Boxed Double. An arithmetic use such as getTotalFlow() - getUsedFlow() throws
		 * NullPointerException if either is null, so check both first; for 1024.0 and 300.5 it
		 * gives 723.5.
		 */
		public Double getTotalFlow() {
			return totalFlow;
		}

		public void setTotalFlow(Double totalFlow) {
			this.totalFlow = totalFlow;
		}

		public Double getUserMoney() {
			return userMoney;
		}

		public void setUserMoney(Double userMoney) {
			this.userMoney = userMoney;
		}

		/**
		 * residualVoice, usedVoice and totalVoice are typed Object, so their values arrive without
		 * a declared type and must be checked with instanceof before use.
		 */
		public Object getResidualVoice() {
			return residualVoice;
		}

		public void setResidualVoice(Object residualVoice) {
			this.residualVoice = residualVoice;
		}

		public Integer getPaymentAliType() {
			return paymentAliType;
		}

		public void setPaymentAliType(Integer paymentAliType) {
			this.paymentAliType = paymentAliType;
		}

		public Integer getOperator() {
			return operator;
		}

		public void setOperator(Integer operator) {
			this.operator = operator;
		}

		public Integer getSendSmsNum() {
			return sendSmsNum;
		}

		public void setSendSmsNum(Integer sendSmsNum) {
			this.sendSmsNum = sendSmsNum;
		}

		public String getApnId() {
			return apnId;
		}

		public void setApnId(String apnId) {
			this.apnId = apnId;
		}

		public String getIccid() {
			return iccid;
		}

		public void setIccid(String iccid) {
			this.iccid = iccid;
		}

		public String getAppID() {
			return appID;
		}

		public void setAppID(String appID) {
			this.appID = appID;
		}

		public Integer getIsNeedRecharge() {
			return isNeedRecharge;
		}

		public void setIsNeedRecharge(Integer isNeedRecharge) {
			this.isNeedRecharge = isNeedRecharge;
		}

		public String getLastAgentId() {
			return lastAgentId;
		}

		public void setLastAgentId(String lastAgentId) {
			this.lastAgentId = lastAgentId;
		}

		public String getBeginTime() {
			return beginTime;
		}

		public void setBeginTime(String beginTime) {
			this.beginTime = beginTime;
		}

		public Object getTag() {
			return tag;
		}

		public void setTag(Object tag) {
			this.tag = tag;
		}

		public Integer getSmsNum() {
			return smsNum;
		}

		public void setSmsNum(Integer smsNum) {
			this.smsNum = smsNum;
		}

		public String getWxPayAppid() {
			return wxPayAppid;
		}

		public void setWxPayAppid(String wxPayAppid) {
			this.wxPayAppid = wxPayAppid;
		}

		public Object getUsedVoice() {
			return usedVoice;
		}

		public void setUsedVoice(Object usedVoice) {
			this.usedVoice = usedVoice;
		}

		/**
		 * The accessor names drop the is prefix of isNewCard, so property-based mapping sees
		 * newCard while field-based mapping sees isNewCard; the same holds for isAssigned and
		 * isChangeCardNewCard.
		 */
		public Boolean getNewCard() {
			return isNewCard;
		}

		public void setNewCard(Boolean newCard) {
			isNewCard = newCard;
		}


		public String getPackageX() {
			return packageX;
		}

		public void setPackageX(String packageX) {
			this.packageX = packageX;
		}

		public Integer getShowSms() {
			return showSms;
		}

		public void setShowSms(Integer showSms) {
			this.showSms = showSms;
		}

		public Integer getNewReal() {
			return newReal;
		}

		public void setNewReal(Integer newReal) {
			this.newReal = newReal;
		}

		public Integer getIsBind() {
			return isBind;
		}

		public void setIsBind(Integer isBind) {
			this.isBind = isBind;
		}

		public Integer getPhysicalType() {
			return physicalType;
		}

		public void setPhysicalType(Integer physicalType) {
			this.physicalType = physicalType;
		}

		public Integer getHaveProtectPackage() {
			return haveProtectPackage;
		}

		public void setHaveProtectPackage(Integer haveProtectPackage) {
			this.haveProtectPackage = haveProtectPackage;
		}

		public Integer getPaymentWxType() {
			return paymentWxType;
		}

		public void setPaymentWxType(Integer paymentWxType) {
			this.paymentWxType = paymentWxType;
		}

		/**
		 * Wildcard list: elements can be read only as Object, and nothing but null can be added
		 * through this type; iccids works the same way.
		 */
		public List<?> getLabels() {
			return labels;
		}

		public void setLabels(List<?> labels) {
			this.labels = labels;
		}

		public Boolean getAssigned() {
			return isAssigned;
		}

		public void setAssigned(Boolean assigned) {
			isAssigned = assigned;
		}

		public Integer getCardId() {
			return cardId;
		}

		public void setCardId(Integer cardId) {
			this.cardId = cardId;
		}

		public String getHdUrl() {
			return hdUrl;
		}

		public void setHdUrl(String hdUrl) {
			this.hdUrl = hdUrl;
		}

		public Integer getRealNameType() {
			return realNameType;
		}

		public void setRealNameType(Integer realNameType) {
			this.realNameType = realNameType;
		}

		public Integer getIsDCP() {
			return isDCP;
		}

		public void setIsDCP(Integer isDCP) {
			this.isDCP = isDCP;
		}

		public Object getTotalVoice() {
			return totalVoice;
		}

		public void setTotalVoice(Object totalVoice) {
			this.totalVoice = totalVoice;
		}

		/**
		 * Not linked to totalFlow or usedFlow; setting one does not recompute the others.
		 */
		public Double getResidualFlow() {
			return residualFlow;
		}

		public void setResidualFlow(Double residualFlow) {
			this.residualFlow = residualFlow;
		}

		public Integer getStatusCode() {
			return statusCode;
		}

		public void setStatusCode(Integer statusCode) {
			this.statusCode = statusCode;
		}

		/**
		 * status is a String and statusCode a separate Integer; setting one leaves the other
		 * unchanged.
		 */
		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public List<?> getIccids() {
			return iccids;
		}

		public void setIccids(List<?> iccids) {
			this.iccids = iccids;
		}

		public Integer getAgentType() {
			return agentType;
		}

		public void setAgentType(Integer agentType) {
			this.agentType = agentType;
		}

		/**
		 * imsi is typed Object here while iccid is a String, so reading it as text needs a cast or
		 * String.valueOf.
		 */
		public Object getImsi() {
			return imsi;
		}

		public void setImsi(Object imsi) {
			this.imsi = imsi;
		}

		public Integer getIsHuiDe() {
			return isHuiDe;
		}

		public void setIsHuiDe(Integer isHuiDe) {
			this.isHuiDe = isHuiDe;
		}

		public String getAgentPath() {
			return agentPath;
		}

		public void setAgentPath(String agentPath) {
			this.agentPath = agentPath;
		}

		public Integer getWhitelistStatus() {
			return whitelistStatus;
		}

		public void setWhitelistStatus(Integer whitelistStatus) {
			this.whitelistStatus = whitelistStatus;
		}

		public Integer getMaxWhitelist() {
			return maxWhitelist;
		}

		public void setMaxWhitelist(Integer maxWhitelist) {
			this.maxWhitelist = maxWhitelist;
		}

		public String getSim() {
			return sim;
		}

		public void setSim(String sim) {
			this.sim = sim;
		}

		public Object getNickname() {
			return nickname;
		}

		public void setNickname(Object nickname) {
			this.nickname = nickname;
		}

		public Double getUsedFlow() {
			return usedFlow;
		}

		public void setUsedFlow(Double usedFlow) {
			this.usedFlow = usedFlow;
		}

		public Double getCantRefundBalance() {
			return cantRefundBalance;
		}

		public void setCantRefundBalance(Double cantRefundBalance) {
			this.cantRefundBalance = cantRefundBalance;
		}

		/**
		 * PromptInfoDTO declares no fields, so this object tells the caller only whether it is
		 * null or not.
		 */
		public PromptInfoDTO getPromptInfo() {
			return promptInfo;
		}

		public void setPromptInfo(PromptInfoDTO promptInfo) {
			this.promptInfo = promptInfo;
		}

		public String getNetworkType() {
			return networkType;
		}

		public void setNetworkType(String networkType) {
			this.networkType = networkType;
		}

		public Integer getApiCode() {
			return apiCode;
		}

		public void setApiCode(Integer apiCode) {
			this.apiCode = apiCode;
		}

		public Integer getCardType() {
			return cardType;
		}

		public void setCardType(Integer cardType) {
			this.cardType = cardType;
		}

		public Boolean getChangeCardNewCard() {
			return isChangeCardNewCard;
		}

		public void setChangeCardNewCard(Boolean changeCardNewCard) {
			isChangeCardNewCard = changeCardNewCard;
		}

		/**
		 * money, userMoney and cantRefundBalance are three independent Doubles; nothing here
		 * relates them.
		 */
		public Double getMoney() {
			return money;
		}

		public void setMoney(Double money) {
			this.money = money;
		}

		public String getAliAppId() {
			return aliAppId;
		}

		public void setAliAppId(String aliAppId) {
			this.aliAppId = aliAppId;
		}

		public String getVirtualId() {
			return virtualId;
		}

		public void setVirtualId(String virtualId) {
			this.virtualId = virtualId;
		}

		public String getEndTime() {
			return endTime;
		}

		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}

		public Integer getIsRealName() {
			return isRealName;
		}

		public void setIsRealName(Integer isRealName) {
			this.isRealName = isRealName;
		}

		public Integer getPassagewayType() {
			return passagewayType;
		}

		public void setPassagewayType(Integer passagewayType) {
			this.passagewayType = passagewayType;
		}

		private Integer apiCode;
		private Integer operator;
		private Object nickname;
		private String aliAppId;
		private String wxPayAppid;
		private String appID;
		private Object residualVoice;
		private String sim;
		private Double residualFlow;
		private Object usedVoice;
		private Integer isBind;
		private Double usedFlow;
		private Integer isRealName;
		private Double cantRefundBalance;
		private PromptInfoDTO promptInfo;
		private String hdUrl;

		private Object totalVoice;
		private Double totalFlow;
		private Integer haveProtectPackage;
		private String networkType;
		private String agentPath;
		private String apnId;
		private Double money;
		private Integer maxWhitelist;
		private String virtualId;
		private Integer whitelistStatus;


		private Boolean isChangeCardNewCard;
		private Integer isNeedRecharge;

		private String iccid;
		private String endTime;
		private Integer newReal;
		private Integer passagewayType;
		private Integer sendSmsNum;
		private Integer cardId;
		private Integer cardType;
		private Integer realNameType;
		private Integer isDCP;

		private Integer physicalType;
		private Integer agentType;
		private Object imsi;
		private Integer isHuiDe;
		private Integer statusCode;
		private String status;

		private List<?> iccids;
		private List<?> labels;
		private Boolean isAssigned;
		private Integer paymentAliType;

		private Integer paymentWxType;
		private Double userMoney;
		private Object tag;
		private Integer smsNum;
		private String beginTime;

		private String lastAgentId;
		private Integer showSms;
		private String packageX;
		private Boolean isNewCard;

		/**
		 * Empty body, so an instance of this type holds no prompt values.
		 */
		public static class PromptInfoDTO {

		}
	}

}
