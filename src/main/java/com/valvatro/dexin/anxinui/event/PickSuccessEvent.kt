package com.valvatro.dexin.anxinui.event

//取货成功后发出事件
class PickSuccessEvent {}
