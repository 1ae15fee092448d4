package com.valvatro.dexin.secondui.bean.wallet;

/**
 * Answer of the agent total-income call; no screen reads its content.
 */
public class AgentTotalIncomeBean {
}
