package com.valvatro.dexin.anxinui.event

//寄售成功后通知
class ConsignSuccessEvent{}
