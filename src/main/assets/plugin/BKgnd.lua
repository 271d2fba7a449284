-- 按键精灵插件：后台辅助函数
local BKgnd = {}

-- 返回两个数中较大的一个
function BKgnd.Max(a, b)
    if a > b then
        return a
    end
    return b
end

return BKgnd
