package com.king.photo.activity;

import geoffery.uploadpic.fatieActivity;

/**
 * 骑圈“发帖”按钮进入的发帖页（标题、内容、一张图片），与 fatieActivity 相同
 */
public class Photo1Activity extends fatieActivity {
}
